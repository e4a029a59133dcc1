/*
 * Shows a cancelable dialog whose text names the donate currency and a target amount, with a
 * cancel button and a purchase button. newInstance stores the amount in the arguments, onCreate
 * reads it back, and onCreateView formats the text, adds an image span and color spans, and sets
 * up the dialog window. Either button plays a short shrink animation first. When it ends, the
 * purchase button posts a DonateActivityEvent on the default EventBus, which ShopActivity handles,
 * and both buttons then dismiss the dialog.
 */
package com.galnotix.footballclicker.ui.activities.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.R;

import unnamed.AnimationChain;
import unnamed.DisplayUtils;
import unnamed.ExerciseShop;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;
import org.greenrobot.eventbus.EventBus;

public class InsufficientFundsFragment extends SizedDialogFragment {

    @BindView(R.id.text) TextView textView;
    private String targetAmount;

    /**
     * The amount travels in the arguments Bundle rather than a field, so the framework can restore
     * it when it recreates the fragment.
     */
    public static InsufficientFundsFragment newInstance(String targetAmount) {
        Bundle args = new Bundle();
        args.putString("targetAmount", targetAmount);

        InsufficientFundsFragment fragment = new InsufficientFundsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is built by its bare constructor, targetAmount
        // stays null and the format call below appends it as the text " null".
        if (getArguments() != null) {
            targetAmount = getArguments().getString("targetAmount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop_insufficient_funds, container, false);
        v.setOnTouchListener(new TouchResetListener());

        setSize(750, 500);
        // The binding fills textView, which the format step reads next, so it has to come before
        // that step.
        unbinder = ButterKnife.bind(this, v);

        String currencyText = ExerciseShop.getInstance().getDonateCurrencyText();
        // The layout's text acts as the format pattern, and both values get a leading space. With
        // an amount of "500", for example, the second argument is " 500".
        String text = String.format(textView.getText().toString(), " " + currencyText, " " + targetAmount);
        final SpannableString spannable = new SpannableString(text);
        final Drawable drawable = getResources().getDrawable(R.drawable.donate_ball);
        final int size = DisplayUtils.heightRatio(40.0F);
        // An image span draws its drawable at its bounds, so the square size, heightRatio(40) on
        // each side, is set before the drawable is handed to the span helper.
        drawable.setBounds(0, 0, size, size);
        DisplayUtils.setImageSpans(spannable, drawable, "[img]", 0);
        int premiumColor = getResources().getColor(R.color.premium);
        // Both inserted values are colored with the premium color, and the amount uses the same
        // string that was formatted in above.
        DisplayUtils.setColorSpan(spannable, currencyText, premiumColor);
        DisplayUtils.setColorSpan(spannable, targetAmount, premiumColor);
        textView.setText(spannable);

        setCancelable(true);
        final Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to run before the dialog's content is set, which DialogFragment
            // does after onCreateView returns. The transparent background leaves only the layout's
            // own drawing visible.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScaleLong);
        }
        getDialog().setOnKeyListener(keyListener);

        return v;
    }

    @OnClick({R.id.button_cancel, R.id.button_purchase }) public void buttonClick(final View view) {
        // Any button press counts as activity for the idle timer.
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);

        // The action waits for the 60 ms shrink to end, so the press feedback plays before the
        // dialog closes or the event fires.
        AnimationChain
            .with(new AnimationPresets.ShrinkAnimation())
            .interpolate(new AccelerateInterpolator())
            .duration(60L)
            .withListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is captured as final, and its id picks the action once the
                    // animation has finished.
                    switch (view.getId()) {
                        case R.id.button_purchase:
                            EventBus.getDefault().post(new ShopActivity.DonateActivityEvent());
                            // falls through: the dialog is dismissed after a purchase request as well
                        case R.id.button_cancel:
                            dismissDialog();
                    }
                }
            })
            .playOn(view);
    }
}
