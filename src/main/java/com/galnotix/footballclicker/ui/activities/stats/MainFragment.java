/*
 * Builds the main stats page: a player image that fades in once loaded, a button that opens the
 * shop on its clothes section, and a button that shares a screenshot of the page. Both buttons
 * share the actionInProgress flag, so a tap while either action runs is ignored. On API 23 and
 * later, sharing may first request the storage permission. The result arrives in
 * onRequestPermissionsResult, which continues to shareScreenshot when the permission is granted.
 * shareScreenshot hides the buttons and tabs and shows the logo for the capture, then restores
 * them.
 */
package com.galnotix.footballclicker.ui.activities.stats;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.shop.ShopActivity;

import java.io.File;

import unnamed.AnimationChain;
import unnamed.BaseFragment;
import unnamed.DisplayUtils;
import unnamed.LanguageManager;
import unnamed.AnimationPresets;
import unnamed.ScreenshotHelper;
import unnamed.SoundManager;
import unnamed.ViewUtils;

public class MainFragment extends BaseFragment {

  @BindView(R.id.main_layout) ConstraintLayout mainLayout;
  @BindView(R.id.tabs_background) ImageView tabsBackground;
  @BindView(R.id.game_logo) ImageView gameLogo;
  @BindView(R.id.buttons_layout) ConstraintLayout buttonsLayout;
  @BindView(R.id.football_player_image) ImageView footballPlayerImage;

  private Unbinder unbinder;
  /**
   * Set by either button so later taps are ignored while an action runs. Each button clears it
   * (releaseAction) 500 ms after its press animation.
   */
  private boolean actionInProgress;
  private final Runnable releaseAction = new Runnable() {
    @Override
    public void run() {
      actionInProgress = false;
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_stats_pager_main, container, false);
    // Needs a non-null container, whose inflation supplies the layout params widened here to the
    // screen width.
    view.getLayoutParams().width = DisplayUtils.getScreenWidth();
    unbinder = ButterKnife.bind(this, view);

    mainLayout.setBackgroundResource(R.drawable.activity_stats_background_main_1);
    mainLayout.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;

    new ViewUtils.PlayerImageTask(getResources(), new ViewUtils.BitmapCallback() {
      @Override
      public void onBitmapReady(final Bitmap bitmap) {
        // Make sure the fragment and its view are still there before setting the bitmap
        if (!isAdded() || footballPlayerImage == null) return;
        final ImageView image = footballPlayerImage;
        // Posting runs the update on the view's UI thread, whichever thread delivered the
        // callback. The image starts transparent and fades in over 500 ms on a hardware layer.
        image.post(new Runnable() {
          public void run() {
            image.setAlpha(0f);
            image.setImageBitmap(bitmap);
            image.animate().alpha(1f)
                    .withLayer()
                    .setDuration(500)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
          }
        });
      }
    }).execute();

    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Plays the click sound and a shrink animation. When the animation ends, it opens ShopActivity
   * with the clothesFragment extra set to true, using the fade transition bundle. If the fragment
   * has lost its activity by then, a toast is shown instead.
   */
  @OnClick public void clothesButton(final View view) {
    if (actionInProgress) return;
    actionInProgress = true;
    SoundManager.getInstance().playSound(R.raw.button_click_1);
    AnimationChain.with(new AnimationPresets.ShrinkAnimation())
            .interpolate(new AccelerateDecelerateInterpolator())
            .duration(60)
            .runAfter(releaseAction, 500)
            .withListener(new AnimatorListenerAdapter() {
              @Override public void onAnimationEnd(Animator animator) {
                if (getActivity() == null) {
                  ViewUtils.showToastRes(R.string.fragment_error);
                  return;
                }
                Intent intent = new Intent(getActivity(), ShopActivity.class);
                intent.putExtra("clothesFragment", true);
                startActivity(intent, ViewUtils.getFadeAnimationBundle(getContext()));
              }
            })
            .playOn(view);
  }

  /**
   * Logs a share event to Answers and shrinks the button, growing it back when the shrink ends. On
   * API 23 and later, the write-storage permission is requested first if missing. Earlier versions
   * grant it at install, so they go straight to sharing.
   */
  @OnClick public void shareButton(final View view) {
    if (actionInProgress) return;
    actionInProgress = true;
    SoundManager.getInstance().playSound(R.raw.button_click_1);
    Answers.getInstance().logCustom(new CustomEvent("Character Shared"));
    AnimationChain.with(new AnimationPresets.ShrinkAnimation())
            .interpolate(new AccelerateDecelerateInterpolator())
            .duration(60)
            .runAfter(releaseAction, 500)
            .withListener(new AnimatorListenerAdapter() {
              @Override public void onAnimationEnd(Animator animator) {
                AnimationChain.with(new AnimationPresets.GrowAnimation())
                        .duration(60)
                        .playOn(view);
                if (getActivity() == null) {
                  ViewUtils.showToastRes(R.string.fragment_error);
                  return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                  if (!DisplayUtils.hasPermissions(getContext(), permissions)) {
                    // The request code 112 must match the one checked in
                    // onRequestPermissionsResult.
                    requestPermissions(permissions, 112);
                  } else {
                    shareScreenshot();
                  }
                } else {
                  shareScreenshot();
                }
              }
            })
            .playOn(view);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is read because one permission was requested. An empty result array,
    // which an interrupted request gives, counts as a denial.
    if (requestCode == 112) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        shareScreenshot();
      } else {
        ViewUtils.showToastRes(R.string.activity_stats_share_error);
      }
    }
  }

  private void shareScreenshot() {
    if (getContext() == null) {
      ViewUtils.showToastRes(R.string.fragment_error);
      return;
    }
    // INVISIBLE rather than GONE keeps the layout from shifting before the capture; the logo image
    // comes from the current language.
    buttonsLayout.setVisibility(View.INVISIBLE);
    tabsBackground.setVisibility(View.INVISIBLE);
    LanguageManager languageManager = LanguageManager.getInstance();
    gameLogo.setImageResource(languageManager.getLogoResId());
    gameLogo.setVisibility(View.VISIBLE);
    Bitmap bitmap = ScreenshotHelper.getInstance().captureView(mainLayout);
    try {
      // The bitmap is recycled as soon as it is saved, since only the file is used afterwards.
      File screenshotPath = ScreenshotHelper.getInstance().saveBitmap(getContext(), bitmap, "FootballContest-");
      bitmap.recycle();
      Uri uri;
      // From API 23, a FileProvider content URI is used, and FLAG_GRANT_READ_URI_PERMISSION lets
      // the chosen app read it. Older versions pass a plain file URI.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        uri = FileProvider.getUriForFile(getContext(), "com.galnotix.footballclicker.provider", screenshotPath);
      } else {
        uri = Uri.fromFile(screenshotPath);
      }
      String storeUrl = "https://play.google.com/store/apps/details?id=com.galnotix.footballclicker";
      Intent share = new Intent(Intent.ACTION_SEND);
      share.setType("image/*");
      share.putExtra(Intent.EXTRA_STREAM, uri);
      // The share text is formatted with the store link and a fixed second string.
      share.putExtra(Intent.EXTRA_TEXT, getString(R.string.activity_stats_share_text, storeUrl, "Not released on iOS yet"));
      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      if (getActivity() != null) {
        getActivity().startActivity(Intent.createChooser(share, getString(R.string.activity_stats_share_title)));
      }
    } catch (Exception e) {
      // Any failure while saving or sharing ends in an error toast. The catch does not return, so
      // the views below are restored in every case.
      e.printStackTrace();
      bitmap.recycle();
      ViewUtils.showToastRes(R.string.activity_stats_share_error);
    }
    buttonsLayout.setVisibility(View.VISIBLE);
    tabsBackground.setVisibility(View.VISIBLE);
    gameLogo.setVisibility(View.INVISIBLE);
  }

}
