package com.galnotix.footballclicker.ui.activities.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;

import unnamed.AnimationChain;
import unnamed.DisplayUtils;
import unnamed.GameDataManager;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

/**
 * Two-step reset dialog. The first "yes" enters a confirming state that shows a countdown from 5
 * and relabels "yes" as cancel; pressing it again dismisses. At 0 the progress is reset.
 */
public class ResetFragment extends SizedDialogFragment {
    @BindView(R.id.button_no)
    TextView buttonNo;
    @BindView(R.id.button_yes)
    TextView buttonYes;
    @BindView(R.id.text)
    TextView messageText;
    @BindView(R.id.text2)
    TextView countdownText;
    @BindView(R.id.spacer)
    Space spacer;
    private boolean confirming;
    private Handler handler;
    private int secondsLeft = 5;
    /**
     * One tick a second while confirming: the shown number counts down, and at 0 the game
     * progress is reset.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            if (--secondsLeft > 0) {
                countdownText.setText(String.valueOf(secondsLeft));
                scheduleCountdown();
            } else {
                resetProgress();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating view
        View view = inflater.inflate(R.layout.fragment_settings_reset, container, false);
        //setting touch listener
        view.setOnTouchListener(new TouchResetListener());
        //setting dialog size
        super.setSize(850, 450);
        //binding ui elements
        unbinder = ButterKnife.bind(this, view);
        //setting cancelable flag
        setCancelable(true);
        //setting dialog draw settings
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }
        //setting key listener
        getDialog().setOnKeyListener(keyListener);
        //returning inflated view
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // dismissDialog also stops a running countdown.
        dismissDialog();
        super.onCancel(dialogInterface);
    }

    @OnClick
    public void buttonClick(final View v) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.PulseAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The 60 ms pulse can end after the fragment was removed, so the click is
                        // dropped then.
                        if (!isAdded()) {
                            return;
                        }
                        // Both buttons share this method; the view id decides the action.
                        switch (v.getId()) {
                            case R.id.button_no:
                                dismissDialog();
                                break;
                            case R.id.button_yes:
                                // While confirming, "yes" acts as cancel, so a second press
                                // dismisses instead of confirming again.
                                if (!confirming) {
                                    startConfirmation();
                                } else {
                                    cancelConfirmation();
                                }
                                break;
                        }
                    }
                })
                .playOn(v);
    }

    private void startConfirmation() {
        confirming = true;
        // Hiding "no" and the spacer leaves the relabeled button alone in its row.
        buttonNo.setVisibility(View.GONE);
        spacer.setVisibility(View.GONE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.heightRatio(40.0F));
        messageText.setText(getResources().getString(R.string.fragment_settings_reset_text_2));
        ((LinearLayout.LayoutParams) messageText.getLayoutParams()).weight = 0.2f;
        countdownText.setVisibility(View.VISIBLE);
        // The countdown text starts at 5.
        countdownText.setText(String.valueOf(5));
        buttonYes.setText(getResources().getString(R.string.fragment_cancel));
        // A no-argument Handler binds to the current thread's looper; this runs from the animation
        // callback, so posts land on the UI thread.
        handler = new Handler();
        scheduleCountdown();
    }

    private void cancelConfirmation() {
        dismissDialog();
    }

    private void scheduleCountdown() {
        if (handler != null) {
            // 1000 ms gives one tick per second; it is a no-op once handler is null.
            handler.postDelayed(countdownTick, 1000);
        }
    }

    /**
     * Clears the saved game progress and statistics (the settings stay) and starts the app again
     * from the splash in a new process, so nothing of the old game stays in memory.
     */
    private void resetProgress() {
        GameDataManager.getInstance().getGameData().edit().clear().commit();
        GameDataManager.getInstance().getStatsData().edit().clear().commit();
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        DisplayUtils.exitApp(getActivity(), false);
    }

    @Override
    public void dismissDialog() {
        // Every way of leaving the dialog comes here, so the countdown stops with it.
        if (handler != null) {
            handler.removeCallbacks(countdownTick);
            handler = null;
        }
        super.dismissDialog();
    }
}
