/*
 * Asks the player to confirm quitting in a small cancellable dialog. Yes and cancel both reset the
 * idle timer, play a click sound and run a 60 ms shrink animation with an accelerating
 * interpolator. When the animation ends, yes schedules notifications and exits the app, while
 * cancel just closes the dialog.
 */
package com.galnotix.footballclicker.ui.activities.game;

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
import unnamed.DisplayUtils;
import unnamed.IdleTimer;
import unnamed.NotificationHelper;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class QuitFragment extends SizedDialogFragment {

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_game_quit, container, false);
    view.setOnTouchListener(new TouchResetListener());
    setSize(750, 400);
    // No fields are bound; the call only attaches the two button listeners and returns the
    // unbinder.
    unbinder = ButterKnife.bind(this, view);
    setCancelable(true);
    Window window = getDialog().getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      window.setWindowAnimations(R.style.DialogAnimationScale);
    }
    getDialog().setOnKeyListener(keyListener);
    return view;
  }

  /**
   * Both buttons share this handler and are told apart by id once the animation ends.
   */
  @OnClick({ R.id.button_yes, R.id.button_cancel }) public void buttonClick(final View view) {
    IdleTimer.getInstance().reset();
    SoundManager.getInstance().playSound(R.raw.button_click_2);
    AnimationChain.with(new AnimationPresets.ShrinkAnimation())
        .interpolate(new AccelerateInterpolator())
        .duration(60L)
        .withListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animator) {
            switch (view.getId()) {
              case R.id.button_yes:
                // Notifications are scheduled first, then exitApp is called with the current
                // activity, and dismissDialog still runs afterwards.
                NotificationHelper.scheduleNotifications();
                DisplayUtils.exitApp(getActivity(), true);
                break;
              case R.id.button_cancel:
                break;
              // An unexpected id returns without dismissing.
              default:
                return;
            }
            dismissDialog();
          }
        })
        .playOn(view);
  }
}
