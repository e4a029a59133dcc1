/*
 * Shows a cancellable dialog that promotes another game, with a back button and a button that
 * opens that game's store page. onCreateView colours the start of two strings gold and sets up the
 * window. Both buttons play a sound and a 60 ms shrink animation, and the chosen action runs when
 * the animation ends. Cancelling by back or an outside tap shows the activity's banner first.
 * onCancel and both buttons close through dismissDialog, which restarts the idle timer before
 * closing.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.footballclicker.R;

import unnamed.AnimationChain;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;

public class OtherGamesFragment extends SizedDialogFragment {

  @BindView(R.id.text_description) TextView textViewDescription;
  @BindView(R.id.text_info) TextView textViewInfo;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_game_other_games, container, false);
    setSize(850, 1000);
    unbinder = ButterKnife.bind(this, view);
    // The string must contain a hyphen, and the text before the first hyphen is coloured gold; for
    // example, "Title - rest" colours "Title ". With no hyphen, indexOf gives -1, and setSpan
    // rejects that end index.
    String text1 = getString(R.string.fragment_other_games_description);
    Spannable description1 = new SpannableString(text1);
    description1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold)), 0,
        text1.indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textViewDescription.setText(description1);
    String text2 = getString(R.string.fragment_other_games_info);
    Spannable description2 = new SpannableString(text2);
    description2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold)), 0,
        text2.indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textViewInfo.setText(description2);
    setCancelable(true);
    Window window = getDialog().getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      window.setWindowAnimations(R.style.DialogAnimationScale);
      // Dims the activity behind the dialog by 0.7 on the 0 to 1 scale.
      window.setDimAmount(0.7f);
    }

    getDialog().setOnKeyListener(keyListener);

    return view;
  }

  @Override public void onCancel(DialogInterface dialog) {
    // The banner is shown only when the host is GameActivity; dismissal happens either way.
    if (getActivity() instanceof GameActivity) {
      ((GameActivity) getActivity()).showBanner();
    }
    dismissDialog();
  }

  /**
   * IdleTimer.create runs before the base dismissal, on both the cancel path and the button path.
   */
  @Override public void dismissDialog() {
    IdleTimer.getInstance().create();
    super.dismissDialog();
  }

  @OnClick({ R.id.button_back, R.id.button_view })
  public void onClick(final View view) {
    SoundManager.getInstance().playSound(R.raw.button_click_1);
    AnimationChain.with(new AnimationPresets.ShrinkAnimation())
        .interpolate(new AccelerateDecelerateInterpolator())
        .duration(60L)
        .withListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animator) {
            // Back only falls through to the dismissal; an unknown id returns without dismissing.
            switch (view.getId()) {
              case R.id.button_back:
                break;
              case R.id.button_view:
                // The event is logged before the store is opened, so it is counted even when the
                // store app is missing.
                Answers.getInstance().logCustom(new CustomEvent("Open New Game Page"));
                try {
                  // Tries the store app's market URI first; the catch below covers devices with
                  // nothing that handles it.
                  startActivity(new Intent(Intent.ACTION_VIEW,
                      Uri.parse("market://details?id=" + "com.example.othergame")));
                } catch (ActivityNotFoundException anfe) {
                  // No store app installed: open the store page in a browser instead.
                  startActivity(new Intent(Intent.ACTION_VIEW,
                      Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.othergame")));
                }
                break;
              default:
                return;
            }
            dismissDialog();
          }
        }).playOn(view);
  }
}
