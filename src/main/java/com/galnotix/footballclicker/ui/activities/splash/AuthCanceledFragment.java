/*
 * Shows a title-less, non-cancelable dialog after sign-in was canceled, with buttons to retry
 * sign-in, to skip it, or to skip it and stop reminders. onCreateView inflates the layout, binds
 * the buttons through ButterKnife, keeps the host activity as SignInCallbacks and styles the
 * dialog window. A click resets the idle timer and plays a sound at once, then runs a short shrink
 * animation on the pressed button. The host is called and the dialog dismissed only when that
 * animation ends.
 */
package com.galnotix.footballclicker.ui.activities.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.R;

import unnamed.AnimationChain;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SignInCallbacks;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class AuthCanceledFragment extends SizedDialogFragment {

    /**
     * Assigned from getActivity() in onCreateView, so the host must implement SignInCallbacks or
     * the cast throws ClassCastException.
     */
    private SignInCallbacks listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_splash_auth_canceled, container, false);

        view.setOnTouchListener(new TouchResetListener());
        setSize(750, 750);

        // Binding must follow inflation because it looks the buttons up inside this view; the
        // result goes into the inherited unbinder field so the click listeners can be released
        // later.
        unbinder = ButterKnife.bind(this, view);

        listener = (SignInCallbacks) getActivity();

        // Back presses and outside touches no longer close the dialog, so it closes through the
        // dismissDialog calls in buttonClick.
        setCancelable(false);

        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to run before the dialog gets its content view; DialogFragment
            // installs the view returned here only after this method ends, so the call comes in
            // time.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the inflated layout visible, without the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }

        return view;
    }

    @OnClick
    public void buttonClick(final View clickedView) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);

        // The button's action runs once the press animation has finished.
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // An id matching none of the three cases does nothing. The host is
                        // notified before the dialog is dismissed, and onSignInSkipped gets true
                        // only for the don't-remind button.
                        switch (clickedView.getId()) {
                            case R.id.button_repeat:
                                listener.onSignInRequested();
                                dismissDialog();
                                break;
                            case R.id.button_skip:
                                listener.onSignInSkipped(false);
                                dismissDialog();
                                break;
                            case R.id.button_skip_and_dont_remind:
                                listener.onSignInSkipped(true);
                                dismissDialog();
                                break;
                        }
                    }
                })
                .playOn(clickedView);
    }
}
