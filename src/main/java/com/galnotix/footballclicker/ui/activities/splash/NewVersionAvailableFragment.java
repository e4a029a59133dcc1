/*
 * Sets up a title-less, non-cancelable dialog with skip and update buttons and a text view whose
 * autosize range is set once binding has filled it in. A click resets the idle timer, plays a
 * sound and starts a short shrink animation on the button. When the animation ends, a fresh
 * analytics event records which button was chosen; for update the Play Store is opened first. The
 * event is then logged, the host notified and the dialog dismissed, in that order.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.footballclicker.R;

import unnamed.AnimationChain;
import unnamed.DisplayUtils;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;
import unnamed.NewVersionCallbacks;
import unnamed.ViewUtils;

/**
 * Splash dialog announcing a newer version. Either button logs a "New Version Shown" event,
 * notifies the host through NewVersionCallbacks and closes the dialog.
 */
public class NewVersionAvailableFragment extends SizedDialogFragment {

    /**
     * Set by the binding class; null before ButterKnife.bind and again after unbind.
     */
    @BindView(R.id.text)
    TextView text;

    private NewVersionCallbacks listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_splash_new_version_available, container, false);
        view.setOnTouchListener(new TouchResetListener());

        setSize(750, 850);

        unbinder = ButterKnife.bind(this, view);

        // This must follow bind, because text is still null before it.
        ViewUtils.setAutoSizeRange(text, 45, 4);

        // The cast throws ClassCastException if the host activity does not implement
        // NewVersionCallbacks.
        listener = (NewVersionCallbacks) getActivity();

        // Back presses and outside touches no longer close the dialog, so a button click is what
        // closes it.
        setCancelable(false);

        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to run before the dialog gets its content, which DialogFragment
            // sets from the returned view after this method.
            window.requestFeature(Window.FEATURE_NO_TITLE);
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
                        // A new event per click keeps attributes from an earlier click out of this
                        // one.
                        CustomEvent newVersionEvent = new CustomEvent("New Version Shown");

                        switch (clickedView.getId()) {
                            case R.id.button_skip:
                                // The attribute is the string "false" here and "true" for update,
                                // both made with String.valueOf.
                                newVersionEvent.putCustomAttribute("Update Viewed", String.valueOf(false));
                                break;
                            case R.id.button_update:
                                newVersionEvent.putCustomAttribute("Update Viewed", String.valueOf(true));

                                // getContext() is null once the fragment is detached, which can
                                // happen during the animation; then the store is not opened, but
                                // the event is still logged and the dialog still dismissed.
                                if (getContext() != null) {
                                    DisplayUtils.openPlayStore(getContext());
                                }
                                break;
                            default:
                                // An unknown id returns before logging, so no event is sent, the
                                // host is not told and the dialog stays open.
                                return;
                        }

                        Answers.getInstance().logCustom(newVersionEvent);

                        listener.onVersionDialogDismissed();

                        dismissDialog();
                    }
                })
                .playOn(clickedView);
    }
}
