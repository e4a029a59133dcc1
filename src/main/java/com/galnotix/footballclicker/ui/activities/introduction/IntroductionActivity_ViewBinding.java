/*
 * Connects IntroductionActivity's annotated fields and click handlers to views under the given
 * layout root. The constructor finds each view by id, casts it to the field's type and stores it
 * on the target. For the seven clickable views it installs a DebouncingOnClickListener that
 * forwards to skipGroup, selectAdConsent, buttonPlay or selectGender. It keeps those seven views
 * so that unbind can detach their listeners. unbind clears the target's view fields and the
 * listeners, and it throws if called a second time.
 */
package com.galnotix.footballclicker.ui.activities.introduction;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;
import com.shawnlin.numberpicker.NumberPicker;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IntroductionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null means the bindings are already cleared.
   */
  private IntroductionActivity target;

  /**
   * Kept only so unbind can remove their listeners; the two gender layouts have no field on the
   * target and are reachable only here.
   */
  private View viewButtonSkipGroup1;
  private View viewButtonSkipGroup2;
  private View viewButtonAdYes;
  private View viewButtonAdNo;
  private View viewButtonPlay;
  private View viewGenderLayoutMale;
  private View viewGenderLayoutFemale;

  public IntroductionActivity_ViewBinding(final IntroductionActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast for the field, then given its
    // listener.
    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
    target.introductionGroup1 = Utils.findRequiredViewAsType(source, R.id.introduction_group_1, "field 'introductionGroup1'", ConstraintLayout.class);
    target.introductionGroup2 = Utils.findRequiredViewAsType(source, R.id.introduction_group_2, "field 'introductionGroup2'", ConstraintLayout.class);
    target.introductionGroup3 = Utils.findRequiredViewAsType(source, R.id.introduction_group_3, "field 'introductionGroup3'", ConstraintLayout.class);
    target.agePicker = Utils.findRequiredViewAsType(source, R.id.age_picker, "field 'agePicker'", NumberPicker.class);
    target.checkBoxMale = Utils.findRequiredViewAsType(source, R.id.gender_male_checkbox, "field 'checkBoxMale'", ImageView.class);
    target.checkBoxFemale = Utils.findRequiredViewAsType(source, R.id.gender_female_checkbox, "field 'checkBoxFemale'", ImageView.class);
    // The description names both the field and the method that this view serves.
    view = Utils.findRequiredView(source, R.id.button_skip_group_1, "field 'buttonSkipGroup1' and method 'skipGroup'");
    target.buttonSkipGroup1 = Utils.castView(view, R.id.button_skip_group_1, "field 'buttonSkipGroup1'", TextView.class);
    viewButtonSkipGroup1 = view;
    // Clicks go through DebouncingOnClickListener, and the target method is called from
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both skip buttons call the same method, which tells them apart by the view's id.
        target.skipGroup(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.country_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_skip_group_2, "field 'buttonSkipGroup2' and method 'skipGroup'");
    target.buttonSkipGroup2 = Utils.castView(view, R.id.button_skip_group_2, "field 'buttonSkipGroup2'", TextView.class);
    viewButtonSkipGroup2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipGroup(v);
      }
    });
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.text_ad, "field 'adTitle'", TextView.class);
    target.adButtonsLayout = Utils.findRequiredViewAsType(source, R.id.ad_buttons_layout, "field 'adButtonsLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.button_ad_yes, "field 'buttonAdYes' and method 'selectAdConsent'");
    target.buttonAdYes = Utils.castView(view, R.id.button_ad_yes, "field 'buttonAdYes'", ConstraintLayout.class);
    viewButtonAdYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Yes and no share one handler, which picks the answer from the view's id.
        target.selectAdConsent(v);
      }
    });
    target.incomeNote = Utils.findRequiredViewAsType(source, R.id.income_note, "field 'incomeNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_ad_no, "field 'buttonAdNo' and method 'selectAdConsent'");
    target.buttonAdNo = Utils.castView(view, R.id.button_ad_no, "field 'buttonAdNo'", TextView.class);
    viewButtonAdNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAdConsent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_play, "field 'buttonPlay' and method 'buttonPlay'");
    target.buttonPlay = Utils.castView(view, R.id.button_play, "field 'buttonPlay'", TextView.class);
    viewButtonPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonPlay(v);
      }
    });
    target.cloudTransparentRight = Utils.findRequiredViewAsType(source, R.id.image_cloud_transparent_right, "field 'cloudTransparentRight'", ImageView.class);
    target.cloudTransparentLeft = Utils.findRequiredViewAsType(source, R.id.image_cloud_transparent_left, "field 'cloudTransparentLeft'", ImageView.class);
    target.cloudOpaqueRight = Utils.findRequiredViewAsType(source, R.id.image_cloud_opaque_right, "field 'cloudOpaqueRight'", ImageView.class);
    target.cloudOpaqueLeft = Utils.findRequiredViewAsType(source, R.id.image_cloud_opaque_left, "field 'cloudOpaqueLeft'", ImageView.class);
    // The gender layouts get only a click listener and no target field; selectGender maps their
    // ids to 0 or 1.
    view = Utils.findRequiredView(source, R.id.gender_layout_male, "method 'selectGender'");
    viewGenderLayoutMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGender(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_layout_female, "method 'selectGender'");
    viewGenderLayoutFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGender(v);
      }
    });
  }

  @Override
  public void unbind() {
    IntroductionActivity target = this.target;
    // A local copy is taken before the field is nulled; the null check makes a second unbind
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are released in the same order the constructor assigned them.
    target.mainLayout = null;
    target.introductionGroup1 = null;
    target.introductionGroup2 = null;
    target.introductionGroup3 = null;
    target.agePicker = null;
    target.checkBoxMale = null;
    target.checkBoxFemale = null;
    target.buttonSkipGroup1 = null;
    target.recyclerView = null;
    target.buttonSkipGroup2 = null;
    target.adTitle = null;
    target.adButtonsLayout = null;
    target.buttonAdYes = null;
    target.incomeNote = null;
    target.buttonAdNo = null;
    target.buttonPlay = null;
    target.cloudTransparentRight = null;
    target.cloudTransparentLeft = null;
    target.cloudOpaqueRight = null;
    target.cloudOpaqueLeft = null;

    // Each listener is detached before its reference is dropped, so the views no longer hold
    // listeners that call into the target.
    viewButtonSkipGroup1.setOnClickListener(null);
    viewButtonSkipGroup1 = null;
    viewButtonSkipGroup2.setOnClickListener(null);
    viewButtonSkipGroup2 = null;
    viewButtonAdYes.setOnClickListener(null);
    viewButtonAdYes = null;
    viewButtonAdNo.setOnClickListener(null);
    viewButtonAdNo = null;
    viewButtonPlay.setOnClickListener(null);
    viewButtonPlay = null;
    viewGenderLayoutMale.setOnClickListener(null);
    viewGenderLayoutMale = null;
    viewGenderLayoutFemale.setOnClickListener(null);
    viewGenderLayoutFemale = null;
  }
}
