/*
 * Shows a star-rating dialog that sends a player who picks three or more stars to the store page
 * through DisplayUtils.openPlayStore, and opens an email draft for lower ratings. onCreateView
 * sizes the stars and wires the rating listener and the Back key. The chosen star count is kept in
 * the rating field, which buttonRate reads once its press animation ends. Two SharedPreferences
 * keys carry state beyond the dialog: submitting a rating sets rate_disabled to true, while Later,
 * Back and cancelling reset rate_num_of_access to 0.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.daimajia.androidanimations.library.Techniques;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import unnamed.AnimationChain;
import unnamed.AppConstants;
import unnamed.DisplayUtils;
import unnamed.ForegroundTracker;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;
import unnamed.ViewUtils;

public class RateFragment extends SizedDialogFragment {
    @BindView(R.id.image_bird)
    ImageView imageBird;

    @BindView(R.id.rating_bar)
    ScaleRatingBar ratingBar;
    @BindView(R.id.rating_text)
    TextView ratingText;
    @BindView(R.id.button_rate)
    TextView buttonRate;
    @BindView(R.id.button_later)
    TextView buttonLater;

    /**
     * Whole stars picked on the bar, where 0 means none yet; at 0 the rate button stays greyed and
     * buttonRate shakes the bar instead of submitting.
     */
    private int rating = 0;
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_rate, container, false);
        view.setOnTouchListener(new TouchResetListener());

        setSize(800, 1000);
        unbinder = ButterKnife.bind(this, view);
        prefs = Game.getInstance().getContext().getSharedPreferences(AppConstants.PACKAGE_NAME, Context.MODE_PRIVATE);

        // Stars scale with the dialog width; for a width of 761 pixels each star is 100 by 100,
        // with padding 100 / 50 = 2.
        int starSize = (int) (dialogWidth / 7.61f);
        ratingBar.setStarWidth(starSize);
        ratingBar.setStarHeight(starSize);
        ratingBar.setStarPadding(starSize / 50);

        // Starts inactive because rating is 0 until the player taps a star.
        updateRateButton(false);
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float newRating) {
                SoundManager.getInstance().playSound(R.raw.button_click_3);
                // The float from the bar is truncated, so 3.5 becomes 3.
                rating = (int) newRating;

                updateRateButton(rating > 0);
                // The caption is looked up by name from the star count, so 4 stars selects the
                // string resource fragment_rate_4.
                ratingText.setText(getResources().getIdentifier("fragment_rate_" + rating, "string", AppConstants.PACKAGE_NAME));
            }
        });

        setCancelable(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }
        // The listener returns true for every key, so the dialog consumes all keys; only Back
        // resets the access counter and dismisses.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    resetRateAccess();
                    dismissDialog();
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        resetRateAccess();
        super.onCancel(dialog);
    }

    /**
     * Acts only after the 60 ms shrink finishes, and the isAdded check keeps anything from running
     * on a fragment that was detached in the meantime.
     */
    @OnClick
    public void buttonLater(final View view) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation()).interpolate(new AccelerateDecelerateInterpolator()).duration(60L).withListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) return;
                resetRateAccess();
                dismissDialog();
            }
        }).playOn(view);
    }

    @OnClick
    public void buttonRate(final View view) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation()).interpolate(new AccelerateDecelerateInterpolator()).duration(60L).withListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) return;
                if (rating > 0) {

                    // Runs for every submitted rating, before the app hands off to the store page
                    // or the mail client.
                    ForegroundTracker.getInstance(getContext()).suppressNextAd();

                    Answers.getInstance().logCustom(new CustomEvent("Rate Game")
                            .putCustomAttribute("Rating", rating));
                    // Saved before branching, so the rating counts as given whichever outside app
                    // is opened and even if it fails to start.
                    prefs.edit().putBoolean("rate_disabled", true).apply();
                    // At the boundary, 3 stars goes to the store and 2 stars to the feedback mail.
                    if (rating >= 3) {
                        DisplayUtils.openPlayStore(Game.getInstance().getApplicationContext());
                    } else {
                        sendFeedbackEmail();
                    }
                    dismissDialog();
                } else {
                    // With no stars chosen, the bar shakes and the button grows back from its
                    // shrink, leaving the dialog open.
                    AnimationChain.with(Techniques.Shake).duration(250L).playOn(ratingBar);
                    AnimationChain.with(new AnimationPresets.GrowAnimation()).interpolate(new AccelerateDecelerateInterpolator()).duration(60L).playOn(view);
                }
            }
        }).playOn(view);
    }

    /**
     * Greys the button with gray text and a multiply filter of rgb(120, 120, 120) on its
     * background, which scales each colour channel to about 47 percent (120 / 255); clearing the
     * filter restores the original look.
     */
    private void updateRateButton(boolean active) {
        buttonRate.setTextColor(getResources().getColor(active ? R.color.white : R.color.gray));
        if (active) {
            buttonRate.getBackground().clearColorFilter();
        } else {
            buttonRate.getBackground().setColorFilter(Color.rgb(120, 120, 120), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Stores 0 under rate_num_of_access; it is called from Later, Back and cancel, but not from a
     * submitted rating.
     */
    private void resetRateAccess() {
        prefs.edit().putInt("rate_num_of_access", 0).apply();
    }

    /**
     * Builds a mailto URI with a fixed subject and a body made of blank lines for the player's own
     * text, a marker line, the star count and DisplayUtils.getAppInfo().
     */
    private void sendFeedbackEmail() {
        String subjectText = "Football Contest Feedback";
        String bodyText = "\n\n\n\n\n ------ Не удалять | Do not delete  ------\n Rating: " + rating + DisplayUtils.getAppInfo();
        // Uri.encode percent-escapes the newlines and spaces so they survive inside the query part
        // of the URI.
        String uriText =
                "mailto:" + "feedback@studio.example" +
                        "?subject=" + Uri.encode(subjectText) +
                        "&body=" + Uri.encode(bodyText);

        // ACTION_SENDTO with mailto data matches only apps that handle that scheme; if none is
        // installed, startActivity throws ActivityNotFoundException and a toast is shown instead.
        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        selectorIntent.setData(Uri.parse(uriText));

        try {
            startActivity(selectorIntent);
        } catch (ActivityNotFoundException e) {
            ViewUtils.showToastRes(R.string.activity_info_support_error);
        }
    }
}
