/*
 * Shows one upgrade in a dialog with its name, description, effect text, level progress and
 * purchase buttons, all backed by the ItemUpgrade passed in the arguments. newInstance stores the
 * item under the "clothes" key and onCreate reads it back. onCreateView binds the views, styles
 * the description, and fills the content through refreshUpgradeView and refreshPurchaseButtons. A
 * purchase click goes to ExerciseShop.buyUpgrade and, on success, refreshes both parts;
 * UpgradesFragment also calls refreshPurchaseButtons when shop state changes. lastLevel keeps the
 * previously shown level so that the first unlock can be animated.
 */
package com.galnotix.footballclicker.ui.activities.shop.upgrades;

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
import com.galnotix.footballclicker.views.SegmentedProgressBar;

import unnamed.AnimationChain;
import unnamed.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExerciseShop;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SoundManager;
import unnamed.SizedDialogFragment;
import unnamed.TouchResetListener;
import unnamed.ViewUtils;

public class UpgradeMoreFragment extends SizedDialogFragment {

    private static final int CORNER_RADIUS_PX = DisplayUtils.heightRatio(175.0F);
    /**
     * Holds eight identical values because GradientDrawable.setCornerRadii takes an x and a y
     * radius for each of the four corners.
     */
    private static final float[] cornerRadii = new float[]{
            CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX};
    @BindView(R.id.fragment_header)
    TextView fragmentHeader;
    @BindView(R.id.upgrade_image)
    ImageView upgradeImage;
    @BindView(R.id.upgrade_effect)
    TextView upgradeEffect;
    @BindView(R.id.upgrade_description)
    TextView upgradeDescription;
    @BindView(R.id.upgrade_progress)
    SegmentedProgressBar upgradeProgress;
    @BindView(R.id.button_purchase)
    LinearLayout buttonPurchase;
    @BindView(R.id.purchase_price)
    TextView purchasePrice;
    @BindView(R.id.button_purchase_donate)
    LinearLayout buttonPurchaseDonate;
    @BindView(R.id.purchase_price_donate)
    TextView purchasePriceDonate;
    @BindView(R.id.upgrade_max_level)
    TextView upgradeMaxLevel;
    /**
     * Set only in onCreate from the arguments, and every view method dereferences it.
     */
    private ItemUpgrade upgrade;
    /**
     * The level shown by the previous refreshUpgradeView call. It starts at 0 for each new
     * fragment instance.
     */
    private long lastLevel;

    public static UpgradeMoreFragment newInstance(ItemUpgrade upgrade) {
        Bundle args = new Bundle();
        // This key must match the one onCreate reads.
        args.putParcelable("clothes", upgrade);
        UpgradeMoreFragment fragment = new UpgradeMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            upgrade = getArguments().getParcelable("clothes");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_upgrade_more, container, false);
        rootView.setOnTouchListener(new TouchResetListener());
        setSize(850, 950);
        unbinder = ButterKnife.bind(this, rootView);
        fragmentHeader.setText(upgrade.getNameResId());
        upgradeDescription.setText(upgrade.getDescriptionResId());
        ViewUtils.setAutoSizeRange(upgradeDescription, 50, 8);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(getResources().getColor(R.color.fragment_text_background));
        background.setCornerRadii(cornerRadii);
        upgradeDescription.setBackground(background);
        // One segment per level, so a max level of 10 gives ten segments, of which
        // refreshUpgradeView activates getLevel().
        upgradeProgress.setSegmentAmount(upgrade.getMaxLevel());
        refreshUpgradeView();
        refreshPurchaseButtons();
        setCancelable(true);
        // The window is adjusted once the dialog exists. Removing the title and making the
        // background transparent leaves only the inflated layout and its rounded shapes visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScaleLong);
        }
        getDialog().setOnKeyListener(keyListener);
        return rootView;
    }

    @OnClick(R.id.button_back)
    public void backButton(final View view) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The shrink animation can end after the fragment has been detached, so
                        // dismissDialog runs only while the fragment is still added.
                        if (!isAdded()) {
                            return;
                        }
                        dismissDialog();
                    }
                })
                .playOn(view);
    }

    @OnClick({R.id.button_purchase, R.id.button_purchase_donate})
    public void onButtonClick(View view) {
        IdleTimer.getInstance().reset();
        // The bounce plays whatever the outcome, and the purchase is attempted right away rather
        // than after the animation.
        AnimationChain.with(new AnimationPresets.BounceAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(200)
                .playOn(view);
        boolean isPurchased = false;
        // Both buttons share this handler and differ only in the second flag passed to buyUpgrade.
        switch (view.getId()) {
            case R.id.button_purchase:
                isPurchased = ExerciseShop.getInstance().buyUpgrade(upgrade.getItem(), false, false);
                break;
            case R.id.button_purchase_donate:
                isPurchased = ExerciseShop.getInstance().buyUpgrade(upgrade.getItem(), true, false);
                break;
            default:
                break;
        }
        if (isPurchased) {
            SoundManager.getInstance().playSound(R.raw.item_purchase);
            // refreshPurchaseButtons runs first because it calls refreshValues, which recomputes
            // the image id that refreshUpgradeView then displays.
            refreshPurchaseButtons();
            refreshUpgradeView();
        } else {
            SoundManager.getInstance().playSound(R.raw.error);
            // Only a failed donate purchase posts InsufficientFundsEvent, carrying the cached
            // donate price. A failed regular purchase only plays the error sound.
            if (view.getId() == R.id.button_purchase_donate) {
                EventBus.getDefault().post(new ShopActivity.InsufficientFundsEvent(upgrade.getDonatePrice()));
            }
        }
    }

    private void refreshUpgradeView() {
        upgradeImage.setImageResource(upgrade.getImageResId());
        final long currentLevel = upgrade.getLevel();
        // Going from level 0 to 1 plays the tint animation, and level 0 gets a grey multiply
        // filter. Because lastLevel starts at 0, opening the dialog on an upgrade already at level
        // 1 also animates, and at level 2 or above neither branch runs.
        if (lastLevel == 0 && currentLevel == 1) {
            ViewUtils.animateTintThen(upgradeImage, null);
        } else if (currentLevel == 0) {
            upgradeImage.setColorFilter(Color.rgb(120, 120, 120), PorterDuff.Mode.MULTIPLY);
        }
        lastLevel = currentLevel;
        upgradeEffect.setText(upgrade.buildEffectText());
        upgradeProgress.setActiveSegments(upgrade.getLevel());
    }

    /**
     * Public so UpgradesFragment can call it when shop state changes. Once no next level exists,
     * both buttons hide and the max-level label shows; the cached image still follows the level.
     */
    public void refreshPurchaseButtons() {
        if (upgrade.isUpgradeable()) {
            // Prices and flags are refreshed first, so the button colours and texts reflect the
            // level just bought and the current funds.
            upgrade.refreshValues();
            upgrade.refreshState();
            // In the near-max case, the regular button is hidden and the donate button turns green
            // and widens to 65% of the constraint width.
            if (!upgrade.isNearMaxLevel()) {
                tintButton(buttonPurchase, upgrade.isPurchasable());
                purchasePrice.setTextColor(upgrade.isPurchasable() ? Color.WHITE : Color.GRAY);
                purchasePrice.setText(upgrade.getPrice());
            } else {
                buttonPurchase.setVisibility(View.GONE);
                buttonPurchaseDonate.setBackgroundResource(R.drawable.button_green);
                ((ConstraintLayout.LayoutParams) buttonPurchaseDonate.getLayoutParams()).matchConstraintPercentWidth = 0.65f;
            }
            tintButton(buttonPurchaseDonate, upgrade.isDonatePurchasable());
            purchasePriceDonate.setTextColor(upgrade.isDonatePurchasable() ? getResources().getColor(R.color.premium) : Color.GRAY);
            purchasePriceDonate.setText(upgrade.getDonatePrice());
        } else {
            upgrade.refreshValues();
            buttonPurchase.setVisibility(View.GONE);
            buttonPurchaseDonate.setVisibility(View.GONE);
            upgradeMaxLevel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mutate gives this background its own drawable state, so the grey filter does not tint other
     * views sharing the same resource. Clearing the filter restores the untinted look once the
     * item is affordable.
     */
    private void tintButton(View button, boolean isPurchasable) {
        if (isPurchasable) {
            button.getBackground().clearColorFilter();
        } else {
            button.getBackground().mutate().setColorFilter(Color.rgb(90, 90, 90), PorterDuff.Mode.MULTIPLY);
        }
    }
}
