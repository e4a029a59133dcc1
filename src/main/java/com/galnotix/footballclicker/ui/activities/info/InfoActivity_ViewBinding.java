/*
 * Connects InfoActivity to its layout. The constructor looks up twelve fields and two click
 * targets by id, and unbind clears the same fields and listeners. Clicks on the support and FAQ
 * views go through debouncing listeners to buttonSupportClicked and buttonFaqClicked. Only the FAQ
 * handler receives the clicked view, which it animates. After unbind, the activity's bound view
 * fields are null.
 */
package com.galnotix.footballclicker.ui.activities.info;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View buttonSupportView;

  private View buttonFaqView;

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.gameVersion = Utils.findRequiredViewAsType(source, R.id.game_version, "field 'gameVersion'", TextView.class);
    target.staffLayout = Utils.findRequiredViewAsType(source, R.id.staff_layout, "field 'staffLayout'", LinearLayout.class);
    target.staffChiefDeveloper = Utils.findRequiredViewAsType(source, R.id.staff_chief_developer, "field 'staffChiefDeveloper'", TextView.class);
    target.staffProducer = Utils.findRequiredViewAsType(source, R.id.staff_producer, "field 'staffProducer'", TextView.class);
    target.staffDesigner = Utils.findRequiredViewAsType(source, R.id.staff_designer, "field 'staffDesigner'", TextView.class);
    target.staffArtist = Utils.findRequiredViewAsType(source, R.id.staff_artist, "field 'staffArtist'", TextView.class);
    target.staffComposer = Utils.findRequiredViewAsType(source, R.id.staff_composer, "field 'staffComposer'", TextView.class);
    target.staffIosDeveloper = Utils.findRequiredViewAsType(source, R.id.staff_ios_developer, "field 'staffIosDeveloper'", TextView.class);
    target.specialThanks = Utils.findRequiredViewAsType(source, R.id.special_thanks, "field 'specialThanks'", TextView.class);
    // The support view is found once as a plain View for the click listener, then typed as a
    // TextView from that same view, so both refer to one object.
    View supportView = Utils.findRequiredView(source, R.id.button_support, "field 'buttonSupport' and method 'buttonSupportClicked'");
    target.buttonSupport = Utils.findRequiredViewAsType(supportView, R.id.button_support, "field 'buttonSupport'", TextView.class);
    buttonSupportView = supportView;
    supportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonSupportClicked();
      }
    });
    // The FAQ button has no field on the activity; only this binding keeps it, so its listener can
    // be removed in unbind.
    buttonFaqView = Utils.findRequiredView(source, R.id.button_faq, "method 'buttonFaqClicked'");
    buttonFaqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonFaqClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    // A second unbind throws because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.headerText = null;
    target.gameVersion = null;
    target.staffLayout = null;
    target.staffChiefDeveloper = null;
    target.staffProducer = null;
    target.staffDesigner = null;
    target.staffArtist = null;
    target.staffComposer = null;
    target.staffIosDeveloper = null;
    target.specialThanks = null;
    target.buttonSupport = null;

    // Listeners are cleared before the view references are dropped, so these views no longer call
    // into the activity.
    buttonSupportView.setOnClickListener(null);
    buttonSupportView = null;
    buttonFaqView.setOnClickListener(null);
    buttonFaqView = null;
  }
}
