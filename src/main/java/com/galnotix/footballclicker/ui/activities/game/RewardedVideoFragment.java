/*
 * Shows a dialog, not cancellable, that states the video reward. The layout's own text is used as
 * a format string, filled with the reward from ExerciseShop, given a gold colour on the amount and
 * a currency icon. The double button invokes a listener that must be set through setListener
 * beforehand. Both buttons close the dialog after a short shrink animation.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import unnamed.Callback;
import unnamed.DisplayUtils;
import unnamed.ExerciseShop;
import unnamed.IdleTimer;
import unnamed.NumberFormatter;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;
import unnamed.ViewUtils;

public class RewardedVideoFragment extends SizedDialogFragment {
    @BindView(R.id.text)
    TextView textView;

    /**
     * Stays null unless setListener is called; in that case buttonClick shows an error toast
     * instead of notifying.
     */
    private Callback listener;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_rewarded_video, container, false);
        view.setOnTouchListener(new TouchResetListener());

        setSize(700, 800);
        unbinder = ButterKnife.bind(this, view);

        // The reward is formatted with two decimals, and the same text is searched for later to
        // place the gold span.
        String amount = new NumberFormatter.DecimalFormatBuilder(ExerciseShop.getInstance().getVideoReward()).setDecimals(2).build().toString();
        // The text set in the layout acts as the format string, and its placeholder receives the
        // amount.
        String result = String.format(textView.getText().toString(), amount);

        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        DisplayUtils.setColorSpan(builder, amount, getResources().getColor(R.color.gold));

        Drawable balanceIcon = getResources().getDrawable(R.drawable.fragment_game_video_reward_currency_icon);
        int imageHeight = DisplayUtils.heightRatio(35.0F);
        // The icon is 1.35 times as wide as it is tall, so a 35-pixel height gives bounds of 47 by
        // 35 after truncation.
        balanceIcon.setBounds(0, 0, (int) (imageHeight * 1.35), imageHeight);
        // The [img] marker is passed to DisplayUtils.setImageSpans together with the icon, with
        // the search starting at index 0.
        DisplayUtils.setImageSpans(builder, balanceIcon, "[img]", 0);

        textView.setText(builder);

        // Only the two buttons close the dialog; keys go to the inherited keyListener.
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }
        getDialog().setOnKeyListener(keyListener);
        return view;
    }

    @OnClick
    public void buttonClick(final View view) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation()).interpolate(new AccelerateInterpolator()).duration(60L).withListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both cases dismiss the dialog; only button_double notifies the listener, through
                // its onCancel method.
                switch (view.getId()) {
                    case R.id.button_back:
                        dismissDialog();
                        break;
                    case R.id.button_double:
                        if (listener != null) {
                            listener.onCancel();
                        } else {
                            ViewUtils.showToastRes(R.string.fragment_error);
                        }
                        dismissDialog();
                        break;
                }
            }
        }).playOn(view);
    }
}
