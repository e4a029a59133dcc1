/*
 * Binds the views of ExerciseMoreFragment's layout to its fields and connects five clickable views
 * to its handler methods. The constructor looks up each view by id under the given root and casts
 * it to the widget type the field expects. For every clickable view it also keeps the plain View
 * in a private field, so that unbind can detach the listener after the fragment's own fields are
 * gone. Both upgrade buttons call exerciseUpgrade and both purchase buttons call exercisePurchase,
 * so those handlers receive the clicked View to tell the two apart. Construction must come before
 * unbind.
 */
package com.galnotix.footballclicker.ui.activities.shop.exercises;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ExerciseMoreFragment's views and routes its button clicks through DebouncingOnClickListener.
 * unbind() reverses the binding and may run only once.
 */
public class ExerciseMoreFragment_ViewBinding implements Unbinder {
  /**
   * Set only by the constructor and nulled at the start of unbind; a null here is how a second
   * unbind is detected.
   */
  private ExerciseMoreFragment target;

  /**
   * The plain View references for the five click targets let unbind remove listeners independently
   * of the fragment's fields. For button_back this is the only reference, because the fragment has
   * no field for it.
   */
  private View viewButtonUpgrade;

  private View viewButtonUpgradeDonate;

  private View viewButtonPurchase;

  private View viewButtonPurchaseDonate;

  private View viewButtonBack;

  /**
   * source is the inflated root the ids are searched under. Every lookup is required, so a missing
   * id or a view of the wrong class fails during binding instead of later in the fragment.
   */
  public ExerciseMoreFragment_ViewBinding(final ExerciseMoreFragment target, View source) {
    this.target = target;

    View view;
    target.fragmentHeader = Utils.findRequiredViewAsType(source, R.id.fragment_header, "field 'fragmentHeader'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", ConstraintLayout.class);
    target.exerciseLevel = Utils.findRequiredViewAsType(source, R.id.exercise_level, "field 'exerciseLevel'", TextView.class);
    target.exerciseImage = Utils.findRequiredViewAsType(source, R.id.exercise_image, "field 'exerciseImage'", ImageView.class);
    target.exerciseIncome = Utils.findRequiredViewAsType(source, R.id.exercise_income, "field 'exerciseIncome'", TextView.class);
    target.exerciseIncomeUpgraded = Utils.findRequiredViewAsType(source, R.id.exercise_income_upgraded, "field 'exerciseIncomeUpgraded'", TextView.class);
    target.exerciseIncomeSummary = Utils.findRequiredViewAsType(source, R.id.exercise_income_summary, "field 'exerciseIncomeSummary'", TextView.class);
    target.exerciseDescription = Utils.findRequiredViewAsType(source, R.id.exercise_description, "field 'exerciseDescription'", TextView.class);
    // Views that need both a field and a listener are found once, cast for the field, and the same
    // instance is stored for listener removal; the description string names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.button_upgrade, "field 'buttonUpgrade' and method 'exerciseUpgrade'");
    target.buttonUpgrade = Utils.castView(view, R.id.button_upgrade, "field 'buttonUpgrade'", LinearLayout.class);
    viewButtonUpgrade = view;
    // The debouncing listener absorbs rapid repeated taps before the fragment handler is invoked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exerciseUpgrade(clickedView);
      }
    });
    target.upgradePrice = Utils.findRequiredViewAsType(source, R.id.upgrade_price, "field 'upgradePrice'", TextView.class);
    // This is a second button routed to the same exerciseUpgrade handler as button_upgrade.
    view = Utils.findRequiredView(source, R.id.button_upgrade_donate, "field 'buttonUpgradeDonate' and method 'exerciseUpgrade'");
    target.buttonUpgradeDonate = Utils.castView(view, R.id.button_upgrade_donate, "field 'buttonUpgradeDonate'", LinearLayout.class);
    viewButtonUpgradeDonate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exerciseUpgrade(clickedView);
      }
    });
    target.upgradePriceDonate = Utils.findRequiredViewAsType(source, R.id.upgrade_price_donate, "field 'upgradePriceDonate'", TextView.class);
    target.exerciseUpgradedText = Utils.findRequiredViewAsType(source, R.id.exercise_upgraded_text, "field 'exerciseUpgradedText'", TextView.class);
    target.requirementLayout = Utils.findRequiredViewAsType(source, R.id.requirement_layout, "field 'requirementLayout'", ConstraintLayout.class);
    target.requirementText = Utils.findRequiredViewAsType(source, R.id.requirement_text, "field 'requirementText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_purchase, "field 'buttonPurchase' and method 'exercisePurchase'");
    target.buttonPurchase = Utils.castView(view, R.id.button_purchase, "field 'buttonPurchase'", LinearLayout.class);
    viewButtonPurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exercisePurchase(clickedView);
      }
    });
    target.purchasePrice = Utils.findRequiredViewAsType(source, R.id.purchase_price, "field 'purchasePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_purchase_donate, "field 'buttonPurchaseDonate' and method 'exercisePurchase'");
    target.buttonPurchaseDonate = Utils.castView(view, R.id.button_purchase_donate, "field 'buttonPurchaseDonate'", LinearLayout.class);
    viewButtonPurchaseDonate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exercisePurchase(clickedView);
      }
    });
    target.purchasePriceDonate = Utils.findRequiredViewAsType(source, R.id.purchase_price_donate, "field 'purchasePriceDonate'", TextView.class);
    // button_back gets only a listener: nothing on the fragment is assigned for it.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'backButton'");
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backButton(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseMoreFragment target = this.target;
    // Because target is cleared before any field is touched, a repeated call fails here and never
    // reaches the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentHeader = null;
    target.infoLayout = null;
    target.exerciseLevel = null;
    target.exerciseImage = null;
    target.exerciseIncome = null;
    target.exerciseIncomeUpgraded = null;
    target.exerciseIncomeSummary = null;
    target.exerciseDescription = null;
    target.buttonUpgrade = null;
    target.upgradePrice = null;
    target.buttonUpgradeDonate = null;
    target.upgradePriceDonate = null;
    target.exerciseUpgradedText = null;
    target.requirementLayout = null;
    target.requirementText = null;
    target.buttonPurchase = null;
    target.purchasePrice = null;
    target.buttonPurchaseDonate = null;
    target.purchasePriceDonate = null;

    // Listeners are cleared on the stored Views, not the fragment fields, which were already
    // nulled above.
    viewButtonUpgrade.setOnClickListener(null);
    viewButtonUpgrade = null;
    viewButtonUpgradeDonate.setOnClickListener(null);
    viewButtonUpgradeDonate = null;
    viewButtonPurchase.setOnClickListener(null);
    viewButtonPurchase = null;
    viewButtonPurchaseDonate.setOnClickListener(null);
    viewButtonPurchaseDonate = null;
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
  }
}
