/*
 * Binds OtherGamesFragment's two text views and sends debounced clicks on both the back button and
 * the view button to the single onClick method, which tells them apart by view id. unbind nulls
 * the fields, detaches both listeners and throws if it is called twice.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtherGamesFragment_ViewBinding implements Unbinder {
  private OtherGamesFragment target;

  /**
   * The button views are kept only for listener removal; the fragment has no fields for them.
   */
  private View buttonBackView;

  private View buttonViewView;

  public OtherGamesFragment_ViewBinding(final OtherGamesFragment target, View source) {
    this.target = target;

    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textViewDescription'", TextView.class);
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textViewInfo'", TextView.class);
    buttonBackView = Utils.findRequiredView(source, R.id.button_back, "method 'onClick'");
    buttonBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    buttonViewView = Utils.findRequiredView(source, R.id.button_view, "method 'onClick'");
    buttonViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OtherGamesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above without touching the
    // fragment.
    this.target = null;

    target.textViewDescription = null;
    target.textViewInfo = null;

    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    buttonViewView.setOnClickListener(null);
    buttonViewView = null;
  }
}
