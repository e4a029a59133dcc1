/*
 * Builds and refreshes a shop dialog for a single ItemExercise passed in through the fragment
 * arguments. onCreateView fills the bound views, then calls a set of update methods, each of which
 * reads the exercise and restyles one part of the screen. The purchase and upgrade click handlers
 * call ExerciseShop and, on success, rerun the update methods that the change affects.
 * requirementMet and lastLevel carry state between those calls: the first gates upgrades and the
 * second decides when the level-up tint plays. updateButtons is public, so it can also be called
 * from outside to recolor the buttons.
 */
package com.galnotix.footballclicker.ui.activities.shop.exercises;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.shop.ShopActivity;

import java.math.BigDecimal;

import unnamed.AnimationChain;
import unnamed.ExerciseShop;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;
import unnamed.ViewUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Dialog for one exercise, offering purchase and upgrade with coins or donate currency. Upgrades
 * stay blocked until the exercise level reaches 15.
 */
public class ExerciseMoreFragment extends SizedDialogFragment {

    /**
     * Taken from the arguments in onCreate and read by every update method.
     */
    private ItemExercise exercise;
    /**
     * Set only by updateRequirement. exerciseUpgrade returns early while it is false, and
     * onCreateView styles the overlay based on it.
     */
    private boolean requirementMet;
    /**
     * Holds the level seen by the previous updateLevel. The starting -1 means the first call can
     * never play the unlock tint.
     */
    private long lastLevel = -1;

    @BindView(R.id.fragment_header) TextView fragmentHeader;
    @BindView(R.id.exercise_image) ImageView exerciseImage;
    @BindView(R.id.exercise_level) TextView exerciseLevel;
    @BindView(R.id.exercise_description) TextView exerciseDescription;
    @BindView(R.id.exercise_income) TextView exerciseIncome;
    @BindView(R.id.exercise_income_upgraded) TextView exerciseIncomeUpgraded;
    @BindView(R.id.exercise_upgraded_text) TextView exerciseUpgradedText;
    @BindView(R.id.requirement_layout) ConstraintLayout requirementLayout;
    @BindView(R.id.requirement_text) TextView requirementText;
    @BindView(R.id.upgrade_price) TextView upgradePrice;
    @BindView(R.id.upgrade_price_donate) TextView upgradePriceDonate;
    @BindView(R.id.button_upgrade) LinearLayout buttonUpgrade;
    @BindView(R.id.button_upgrade_donate) LinearLayout buttonUpgradeDonate;
    @BindView(R.id.purchase_price) TextView purchasePrice;
    @BindView(R.id.purchase_price_donate) TextView purchasePriceDonate;
    @BindView(R.id.exercise_income_summary) TextView exerciseIncomeSummary;
    @BindView(R.id.button_purchase) LinearLayout buttonPurchase;
    @BindView(R.id.button_purchase_donate) LinearLayout buttonPurchaseDonate;
    @BindView(R.id.info_layout) ConstraintLayout infoLayout;

    /**
     * The exercise travels as a Parcelable under the key exercise, which onCreate reads back with
     * the same key.
     */
    public static ExerciseMoreFragment newInstance(ItemExercise exercise) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        ExerciseMoreFragment fragment = new ExerciseMoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, exercise is left unset.
        if (getArguments() != null) {
            exercise = getArguments().getParcelable("exercise");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View setup
        View view = inflater.inflate(R.layout.fragment_shop_exercise_more, container, false);

        view.setOnTouchListener(new TouchResetListener());

        // Dialog size
        setSize(950, 1400);

        // Bind views
        unbinder = ButterKnife.bind(this, view);

        // Header
        fragmentHeader.setText(exercise.getNameResId());
        // Autosize text
        ViewUtils.setAutoSizeRange(fragmentHeader, 35, 10);

        // Image
        exerciseImage.setImageResource(exercise.getImageResId());

        // Income
        updateIncome();

        // Description
        exerciseDescription.setText(exercise.getDescriptionResId());
        // Autosize text
        ViewUtils.setAutoSizeRange(exerciseDescription, 50, 8);

        // Upgrade price
        upgradePrice.setText(exercise.getUpgradePrice());
        // Purchase and upgrade prices
        updatePrices();

        // Buttons
        updateButtons();

        // Requirement layout
        updateRequirement();

        // Upgraded state
        updateUpgradedState();

        // Exercise level
        updateLevel();

        // Style the requirement overlay while the requirement is not met
        if (!requirementMet) {
            // The corner radius scales with the dialog height, so a taller dialog gets
            // proportionally rounder corners. The same value fills all eight radii, which are the
            // x and y of each of the four corners.
            float corners = dialogHeight / 60;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor("#C8031E3C"));
            drawable.setCornerRadii(new float[] {corners, corners, corners, corners, corners, corners, corners, corners});
            requirementLayout.setBackground(drawable);
            // The 15 shown here is the same threshold that updateRequirement compares getExerciseLevel
            // against.
            requirementText.setText(getString(R.string.fragment_shop_exercise_more_upgrade_requirement, 15));
        }

        // Dialog setup
        setCancelable(true);
        // The window settings apply only when the dialog has a window, while key handling is
        // attached either way.
        Window window = getDialog().getWindow();
        if (window != null) {
            // Remove title
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Transparent background
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Animation
            window.setWindowAnimations(R.style.DialogAnimationScaleLong);
        }
        // Key handling
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @OnClick
    public void backButton(final View v) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        // The dialog is dismissed only after the 60 ms shrink ends, and only if the fragment is
        // still added by then.
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isAdded()) return;
                        dismissDialog();
                    }
                })
                .playOn(v);
    }

    @OnClick
    public void exercisePurchase(final View v) {
        IdleTimer.getInstance().reset();
        AnimationChain.with(new AnimationPresets.BounceAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(200L)
                .playOn(v);

        // A click from any view other than the two purchase buttons leaves success false and falls
        // into the error branch.
        boolean success = false;
        switch (v.getId()) {
            case R.id.button_purchase:
                // The coin and donate buttons differ only in the second argument, which is true
                // for the donate button.
                success = ExerciseShop.getInstance().buyExercise(exercise.getExercise(), false, false);
                break;
            case R.id.button_purchase_donate:
                success = ExerciseShop.getInstance().buyExercise(exercise.getExercise(), true, false);
                break;
        }
        // updateButtons runs first so the exercise's prices are refreshed before updatePrices
        // writes them into the text views. updateLevel then lets a first purchase from level 0 to
        // 1 play the unlock tint, and updateRequirement may start the overlay fade once the level
        // reaches 15.
        if (success) {
            SoundManager.getInstance().playSound(R.raw.item_purchase);
            updateButtons();
            updateLevel();
            updateRequirement();
            updatePrices();
            updateIncome();
        } else {
            SoundManager.getInstance().playSound(R.raw.error);
            // Only a failed donate purchase posts InsufficientFundsEvent with the donate price; a
            // failed coin purchase just plays the error sound.
            if (v.getId() == R.id.button_purchase_donate) {
                EventBus.getDefault().post(new ShopActivity.InsufficientFundsEvent(exercise.getDonatePrice()));
            }
        }
    }

    @OnClick
    public void exerciseUpgrade(final View v) {
        IdleTimer.getInstance().reset();
        // While the level requirement is unmet, the tap does nothing: no bounce and no sound.
        if (!requirementMet) {
            return;
        }
        AnimationChain.with(new AnimationPresets.BounceAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(200L)
                .playOn(v);

        boolean success = false;
        switch (v.getId()) {
            case R.id.button_upgrade:
                success = ExerciseShop.getInstance().upgradeExercise(exercise.getExercise(), false);
                break;
            case R.id.button_upgrade_donate:
                success = ExerciseShop.getInstance().upgradeExercise(exercise.getExercise(), true);
                break;
        }
        // refreshIncomeSummary runs before updateIncome so the summary text it reads is current,
        // and updateUpgradedState then hides both upgrade buttons once the exercise reports itself
        // upgraded.
        if (success) {
            SoundManager.getInstance().playSound(R.raw.item_upgrade);
            exercise.refreshIncomeSummary();
            updateButtons();
            updateIncome();
            updateUpgradedState();
        } else {
            SoundManager.getInstance().playSound(R.raw.error);
        }
    }

    /**
     * The isAdded guard lets outside callers invoke this safely after the dialog is removed. The
     * exercise's cached prices and both kinds of affordability are refreshed before they are
     * read.
     */
    public void updateButtons() {
        if (!isAdded()) return;
        exercise.refreshPrices();
        exercise.refreshAffordability();
        exercise.refreshUpgradeAffordability();

        // Each button is tinted, and its price text colored, from the same flag: white or the
        // premium color when affordable, gray otherwise.
        tintButton(buttonPurchase, exercise.canAfford());
        purchasePrice.setTextColor(exercise.canAfford() ? Color.WHITE : Color.GRAY);
        tintButton(buttonPurchaseDonate, exercise.canAffordDonate());
        purchasePriceDonate.setTextColor(exercise.canAffordDonate() ? getResources().getColor(R.color.premium) : Color.GRAY);

        tintButton(buttonUpgrade, exercise.canAffordUpgrade());
        upgradePrice.setTextColor(exercise.canAffordUpgrade() ? Color.WHITE : Color.GRAY);
        tintButton(buttonUpgradeDonate, exercise.canAffordUpgradeDonate());
        upgradePriceDonate.setTextColor(exercise.canAffordUpgradeDonate() ? getResources().getColor(R.color.premium) : Color.GRAY);
    }

    private void updateRequirement() {
        // Level 15 or more lifts the requirement. A visible overlay fades out over 500 ms and
        // is only then hidden, and requirementMet turns true at once rather than after the fade.
        if (exercise.getExerciseLevel() >= 15) {
            if (requirementLayout.getVisibility() == View.VISIBLE) {
                requirementLayout.animate()
                        .alpha(0)
                        .setDuration(500L)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The end action runs 500 ms later, and the bound field may have
                                // been cleared by then, hence the null check.
                                if (requirementLayout != null)
                                    requirementLayout.setVisibility(View.GONE);
                            }
                        });
            } else {
                requirementLayout.setVisibility(View.GONE);
            }
            requirementMet = true;
        } else {
            requirementLayout.setVisibility(View.VISIBLE);
            requirementMet = false;
        }
    }

    /**
     * Changes the screen only when the exercise is upgraded: both upgrade buttons are hidden, the
     * upgraded label is shown and the info panel background is swapped. Otherwise the views keep
     * their current state.
     */
    private void updateUpgradedState() {
        if (exercise.isUpgraded()) {
            buttonUpgrade.setVisibility(View.GONE);
            buttonUpgradeDonate.setVisibility(View.GONE);
            exerciseUpgradedText.setVisibility(View.VISIBLE);
            infoLayout.setBackgroundResource(R.drawable.fragment_shop_exercise_more_info_background_upgraded);
        }
    }

    private void updateLevel() {
        long level = exercise.getExerciseLevel();
        // For example, onCreateView at level 0 grays the image and records lastLevel 0, and a
        // purchase that takes it to 1 then plays the tint animation. Levels above 1 match neither
        // branch, so the filter is left as it is.
        if (lastLevel == 0 && level == 1) {
            ViewUtils.animateTintThen(exerciseImage, null);
        } else if (level == 0) {
            exerciseImage.setColorFilter(Color.rgb(120, 120, 120), PorterDuff.Mode.MULTIPLY);
        }
        lastLevel = level;
        exerciseLevel.setText(getString(R.string.fragment_shop_exercise_more_level, level));
    }

    /**
     * Sets the coin purchase, donate purchase and donate upgrade prices; the coin upgrade price is
     * written once in onCreateView and not here.
     */
    private void updatePrices() {
        purchasePrice.setText(exercise.getPrice());
        purchasePriceDonate.setText(exercise.getDonatePrice());
        upgradePriceDonate.setText(exercise.getDonateUpgradePrice());
    }

    /**
     * If the exercise is upgraded, the total is shown as the upgraded figure and one increment
     * less as the current one. Otherwise the total is current and one increment more is the
     * upgrade. With total 12 and increment 3, that shows 12 to 15 before and 9 to 12 after.
     */
    private void updateIncome() {
        BigDecimal currentIncome = exercise.getExercise().getAccumulated();
        BigDecimal displayedCurrentIncome = (exercise.isUpgraded()) ? (currentIncome.subtract(exercise.getExercise().getUpgradeIncrement())) : currentIncome;
        exerciseIncome.setText(exercise.formatAmount(displayedCurrentIncome));

        BigDecimal upgradedIncome = exercise.getExercise().getAccumulated();
        BigDecimal displayedUpgradedIncome = (!exercise.isUpgraded()) ? (upgradedIncome.add(exercise.getExercise().getUpgradeIncrement())) : upgradedIncome;
        exerciseIncomeUpgraded.setText(exercise.formatAmount(displayedUpgradedIncome));

        // The summary is a preformatted string from the exercise, which exerciseUpgrade refreshes
        // before calling this.
        exerciseIncomeSummary.setText(exercise.getTotalIncome());
    }

    /**
     * mutate gives this background its own state before the color filter is applied, so drawables
     * sharing the same resource elsewhere are not darkened. Clearing the filter restores the
     * normal look.
     */
    private void tintButton(View view, boolean canPurchase) {
        if (canPurchase) {
            view.getBackground().clearColorFilter();
        } else {
            view.getBackground().mutate().setColorFilter(Color.rgb(90, 90, 90), PorterDuff.Mode.MULTIPLY);
        }
    }
}
