/*
 * Dialog for one clothing item, passed in as a Parcelable argument, showing its image,
 * description, selected indicator and action buttons. When isAvailable holds, an action tap puts
 * the item on or takes it off. Otherwise the tap tries to buy it through ExerciseShop with coins
 * (first button) or donate currency (second button). Each toggle is posted to ClothesFragment as a
 * SelectionEvent. updatePrices picks one of three button layouts from the item's state, and
 * refreshPrices lets ClothesFragment redraw them when boosts change.
 */
package com.galnotix.footballclicker.ui.activities.shop.clothes;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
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

import com.daimajia.androidanimations.library.YoYo;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.shop.ShopActivity;

import unnamed.AnimationChain;
import unnamed.AnimationPresets;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExerciseShop;
import unnamed.IdleTimer;
import unnamed.ViewUtils;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class ClothesInfoFragment extends SizedDialogFragment {

    /**
     * The item travels in the arguments Bundle, which the fragment framework keeps when it
     * recreates the fragment.
     */
    public static ClothesInfoFragment newInstance(ItemClothes clothes) {
        Bundle args = new Bundle();
        args.putParcelable("clothes", clothes);

        ClothesInfoFragment fragment = new ClothesInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.fragment_header)
    TextView fragmentHeader;

    @BindView(R.id.clothes_image)
    ImageView clothesImage;

    @BindView(R.id.clothes_indicator)
    ImageView clothesIndicator;

    @BindView(R.id.clothes_description_title)
    TextView clothesDescriptionTitle;

    @BindView(R.id.clothes_description)
    TextView clothesDescription;

    @BindView(R.id.button_action_1)
    LinearLayout buttonAction1;

    @BindView(R.id.purchase_price)
    TextView purchasePrice;

    @BindView(R.id.button_action_2)
    LinearLayout buttonAction2;

    @BindView(R.id.icon_donate_currency)
    ImageView iconDonateCurrency;

    @BindView(R.id.purchase_price_donate)
    TextView purchasePriceDonate;

    /**
     * Read from the arguments in onCreate and used without a null check in onCreateView, so the
     * dialog must be created through newInstance.
     */
    private ItemClothes clothes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            clothes = getArguments().getParcelable("clothes");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_clothes_info, container, false);
        view.setOnTouchListener(new TouchResetListener());

        setSize(900, 1300);
        unbinder = ButterKnife.bind(this, view);

        fragmentHeader.setText(clothes.getName());
        ViewUtils.setAutoSizeRange(fragmentHeader, 37, 10);

        clothesImage.setImageResource(clothes.getIconResId());

        clothesDescription.setText(clothes.getDescriptionResId());
        clothesDescriptionTitle.setText(clothesDescriptionTitle.getText() + " ");
        ViewUtils.setAutoSizeRange(clothesDescription, 50, 5);

        // The item's purchase state is refreshed before prices and the indicator are drawn, so
        // they show its current state.
        clothes.refreshPurchaseState();
        updatePrices();
        updateIndicator();

        setCancelable(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature must run before the dialog's content is set, and DialogFragment sets
            // the content only after onCreateView returns.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScaleLong);
        }

        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @OnClick
    public void backButton(final View sender) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animation) {
                        // The shrink can end after the dialog has been removed, so a detached
                        // fragment is not dismissed.
                        if (!isAdded()) {
                            return;
                        }

                        dismissDialog();
                    }
                })
                .playOn(sender);
    }

    @OnClick
    public void buttonActionsClick(final View sender) {
        IdleTimer.getInstance().reset();
        if (clothes.isAvailable()) {
            AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(75L)
                    .onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animation) {
                            AnimationChain.with(new AnimationPresets.GrowAnimation())
                                    .interpolate(new AccelerateDecelerateInterpolator())
                                    .duration(75L)
                                    .playOn(sender);

                            // The sound is chosen from isSelected before toggleClothes flips the
                            // state.
                            SoundManager.getInstance().playSound(clothes.isSelected() ? R.raw.clothes_dressing_2 : R.raw.clothes_dressing_1);
                            toggleClothes();
                        }
                    })
                    .playOn(sender);
        } else {
            AnimationChain.with(new AnimationPresets.BounceAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(200L)
                    .playOn(sender);

            // buyClothing gets false from the first button and true from the second, the button
            // that shows the donate price.
            boolean bought = false;
            switch (sender.getId()) {
                case R.id.button_action_1:
                    bought = ExerciseShop.getInstance().buyClothing(clothes.getClothesData(), false);
                    break;
                case R.id.button_action_2:
                    bought = ExerciseShop.getInstance().buyClothing(clothes.getClothesData(), true);
                    break;
            }

            if (bought) {
                SoundManager.getInstance().playSound(R.raw.clothes_dressing_with_purchase_1);
                // A successful purchase toggles the item right away; since toggleClothes flips
                // isSelected, the item is put on unless it was already selected.
                toggleClothes();
                updatePrices();
            } else {
                SoundManager.getInstance().playSound(R.raw.error);

                // Only a failed donate purchase reports the shortfall to the activity, with the
                // donate price.
                if (sender.getId() == R.id.button_action_2) {
                    EventBus.getDefault().post(new ShopActivity.InsufficientFundsEvent(clothes.getDonatePrice()));
                }
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    private void updatePrices() {
        // There are three layouts. Unavailable and not donate-only shows both price buttons.
        // Donate-only shows only the stretched donate button. Available shows one long
        // put-on/take-off button.
        if (!clothes.isAvailable()) {
            if (!clothes.isDonateOnly()) {
                purchasePrice.setText(clothes.getPrice());
                // An unaffordable coin button is grayed out, but it stays clickable, because
                // setButtonActive only changes its color filter.
                purchasePrice.setTextColor(clothes.isBuyableWithCoins() ? Color.WHITE : Color.GRAY);
                setButtonActive(buttonAction1, clothes.isBuyableWithCoins());
            } else {
                buttonAction1.setVisibility(View.GONE);
                buttonAction2.setBackgroundResource(R.drawable.activity_shop_clothes_fragment_button_action_long);
                purchasePriceDonate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams lpPurchasePriceDonate = (LinearLayout.LayoutParams) purchasePriceDonate.getLayoutParams();
                lpPurchasePriceDonate.weight = 0.3f;
            }

            purchasePriceDonate.setText(clothes.getDonatePrice());
            purchasePriceDonate.setTextColor(clothes.isBuyableWithDonate() ? getResources().getColor(R.color.premium) : Color.GRAY);
            setButtonActive(buttonAction2, clothes.isBuyableWithDonate());
        } else {
            buttonAction1.setVisibility(View.GONE);
            iconDonateCurrency.setVisibility(View.GONE);
            buttonAction2.setBackgroundResource(R.drawable.activity_shop_clothes_fragment_button_action_long);
            // Clears any gray filter left from the unavailable layout, because the same button now
            // puts the item on or takes it off.
            buttonAction2.getBackground().clearColorFilter();
            purchasePriceDonate.setGravity(Gravity.CENTER);
            purchasePriceDonate.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams lpPurchasePriceDonate = (LinearLayout.LayoutParams) purchasePriceDonate.getLayoutParams();
            lpPurchasePriceDonate.weight = 0.6f;
            // In this layout the donate price text shows the put-on or take-off label instead of a
            // price.
            updateActionLabel();
        }
    }

    public void refreshPrices() {
        // Only while attached and still not available; once the item is available the buttons show
        // the toggle label and have no prices to refresh.
        if (isAdded() && !clothes.isAvailable()) {
            clothes.refreshPurchaseState();
            updatePrices();
        }
    }

    private void setButtonActive(View sender, boolean state) {
        if (state) {
            sender.getBackground().clearColorFilter();
        } else {
            // Multiplying by gray 90 scales each channel to 90/255, about 35 percent of its
            // brightness.
            sender.getBackground().setColorFilter(Color.rgb(90, 90, 90), PorterDuff.Mode.MULTIPLY);
        }
    }

    private void toggleClothes() {
        // The new state is posted, not applied here; EventBus calls a registered ThreadMode.MAIN
        // subscriber before post returns when posting from the main thread. The indicator and
        // label below read isSelected again.
        boolean selected = !clothes.isSelected();
        EventBus.getDefault().post(new ClothesFragment.SelectionEvent(clothes, selected));
        updateIndicator();
        updateActionLabel();
    }

    private void updateIndicator() {
        clothesIndicator.setImageResource(clothes.isSelected() ?
                R.drawable.activity_shop_clothes_fragment_indicator_on :
                R.drawable.activity_shop_clothes_fragment_indicator_off
        );
    }

    private void updateActionLabel() {
        // The label names the action a tap will take: put on when not selected, take off when
        // selected.
        purchasePriceDonate.setText(!clothes.isSelected() ?
                R.string.activity_shop_clothes_fragment_put_on :
                R.string.activity_shop_clothes_fragment_take_off
        );
    }
}
