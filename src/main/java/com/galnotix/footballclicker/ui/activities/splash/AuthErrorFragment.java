/*
 * Builds a title-less, non-cancelable dialog with fix and skip buttons. onCreateView inflates the
 * layout, binds both buttons through ButterKnife, stores the host activity and styles the window.
 * On a click, buttonClick resets the idle timer and plays a sound right away, then starts a short
 * shrink animation on the pressed button and runs that button's action only when the animation
 * ends.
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

import unnamed.AuthErrorCallbacks;
import unnamed.AnimationChain;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

/**
 * Splash dialog for a failed sign-in, offering to fix or skip. The host activity has to implement
 * AuthErrorCallbacks, or the cast in onCreateView throws.
 */
public class AuthErrorFragment extends SizedDialogFragment {

    /**
     * Assigned in onCreateView and read only in the animation-end callback, which cannot run
     * before a button has been bound and clicked.
     */
    private AuthErrorCallbacks listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_splash_auth_error, container, false);

        view.setOnTouchListener(new TouchResetListener());
        setSize(900, 1000);

        // Bind only after inflation, since the binding finds both buttons inside this view; the
        // returned unbinder is kept in the inherited field for later release.
        unbinder = ButterKnife.bind(this, view);

        listener = (AuthErrorCallbacks) getActivity();

        // The dialog ignores back presses and outside touches; skip closes it through
        // dismissDialog.
        setCancelable(false);

        Window window = getDialog().getWindow();
        if (window != null) {
            // This must come before the dialog gets its content view, which DialogFragment sets
            // from the view returned here after this method ends.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent background leaves only the layout's own drawing visible, without the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }

        return view;
    }

    @OnClick
    public void buttonClick(final View clickedView) {
        // Sound and idle-timer reset happen immediately on the click; only the button's action
        // waits for the animation.
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);

        // The button's action runs once the press animation has finished.
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A view id other than fix or skip leads to no callback and no dismissal.
                        switch (clickedView.getId()) {
                            case R.id.button_fix:
                                // Unlike skip, fix does not dismiss the dialog here, so it stays
                                // open after showPlayServicesError returns.
                                listener.showPlayServicesError();
                                break;
                            case R.id.button_skip:
                                // false here means the user did not ask to stop being reminded.
                                listener.onSignInSkipped(false);
                                dismissDialog();
                                break;
                        }
                    }
                })
                .playOn(clickedView);
    }
}
