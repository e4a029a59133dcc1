/*
 * Shows a small cancelable dialog whose back button closes it. A click resets the idle timer,
 * plays a click sound and bounces the button for 60 ms, and only then dismisses the dialog.
 * ButterKnife binds the view and routes the back button's click to backButton.
 */
package com.galnotix.footballclicker.ui.common;

import android.animation.Animator;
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

import com.daimajia.androidanimations.library.YoYo;
import com.galnotix.footballclicker.R;

import unnamed.AnimationChain;
import unnamed.AnimationPresets;
import unnamed.IdleTimer;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class SectionNotImplementedFragment extends SizedDialogFragment {

    public SectionNotImplementedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section_not_implemented, container, false);
        view.setOnTouchListener(new TouchResetListener());
        // The width and height are passed to SizedDialogFragment.setSize before binding, the same
        // values BackgroundMoneyFragment uses.
        setSize(750, 400);
        unbinder = ButterKnife.bind(this, view);

        setCancelable(true);

        if (getDialog().getWindow() != null) {
            // Runs before the dialog window receives its content, which DialogFragment adds after
            // onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationScale);
        }

        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @OnClick
    public void backButton(View view) {
        IdleTimer.getInstance().reset();

        SoundManager.getInstance().playSound(R.raw.button_click_2);

        AnimationChain.with(new AnimationPresets.BounceAnimation())
                .interpolate(new AccelerateInterpolator())
                .duration(60L)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animation) {
                        // The dismissal waits for the bounce to end, and by then the fragment may
                        // already be gone.
                        if (!isAdded())
                            return;

                        dismissDialog();
                    }
                }).playOn(view);
    }
}
