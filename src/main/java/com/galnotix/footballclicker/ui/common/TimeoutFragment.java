/*
 * Shows a dialog at an idle timeout and reports its lifecycle to a BaseActivity.TimeoutCallback.
 * The callback's onTimeoutShown runs while the view is built and onTimeoutDismissed runs on every
 * dismissal. Every dismissal, whether by cancel or by a button, goes through the overridden
 * dismissDialog, which also creates the idle timer again. The purchase button opens
 * DonateActivity, scrolled to the no-timeout offer, and finishes the current activity.
 */
package com.galnotix.footballclicker.ui.common;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.YoYo;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.donate.DonateActivity;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;

import unnamed.AnimationChain;
import unnamed.AnimationPresets;
import unnamed.BaseActivity;
import unnamed.IdleTimer;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.ViewUtils;

public class TimeoutFragment extends SizedDialogFragment {

    @BindView(R.id.text_1)
    TextView textView;
    private BaseActivity.TimeoutCallback listener;

    public TimeoutFragment() {
        // Required empty public constructor
    }

    /**
     * Must be called before onCreateView, or onTimeoutShown is not delivered.
     */
    public void setListener(BaseActivity.TimeoutCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeout, container, false);
        setSize(750, 900);
        unbinder = ButterKnife.bind(this, view);
        ViewUtils.setAutoSizeRange(textView, 45, 4);

        setCancelable(true);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
            window.setDimAmount(0.7f);
        }

        getDialog().setOnKeyListener(keyListener);

        if (listener != null) {
            listener.onTimeoutShown();
        }

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // In GameActivity, cancelling also brings the banner back before the normal dismissal
        // runs.
        if (getActivity() instanceof GameActivity) {
            ((GameActivity) getActivity()).showBanner();
        }
        dismissDialog();
    }

    @Override
    public void dismissDialog() {
        // Runs before super.dismissDialog, so the idle timer exists again before the dialog is
        // gone.
        IdleTimer.getInstance().create();

        if (listener != null) {
            listener.onTimeoutDismissed();
        }

        super.dismissDialog();
    }

    @OnClick
    public void onClick(final View view) {
        SoundManager.getInstance().playSound(R.raw.button_click_2);

        // Unlike the other dialogs, the end callback does not check isAdded; purchase already
        // checks getActivity for null.
        AnimationChain.with(new AnimationPresets.BounceAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animation) {
                        switch (view.getId()) {
                            case R.id.button_purchase:
                                if (getActivity() != null) {
                                    Activity activity = getActivity();
                                    Intent intent = new Intent(activity, DonateActivity.class);
                                    // The extra tells DonateActivity to scroll to the no-timeout
                                    // option.
                                    intent.putExtra("scrollToNoTimeout", true);
                                    startActivity(intent,
                                            ViewUtils.getFadeAnimationBundle(activity.getBaseContext()));
                                    activity.finish();
                                }
                                // falls through: the dialog is dismissed as well
                            case R.id.button_back:
                                dismissDialog();
                        }
                    }
                }).playOn(view);
    }
}
