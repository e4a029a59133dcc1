/*
 * Shows the reward for time away from the game and lets the player watch a rewarded video to get
 * it twice. Builder turns a duration in seconds, an amount and an ad flag into arguments, and
 * onCreate copies them into static fields that the view code reads. onCreateView registers a
 * listener on BackgroundMoneyHelper: onVideoLoaded makes the double button usable and
 * onVideoFinished credits the bonus. Until a video is ready, onStart dims the button and cycles
 * loading dots. onDestroy removes the listener and, when showAd is set and no bonus was taken,
 * broadcasts "INTERSTITIAL".
 */
package com.galnotix.footballclicker.ui.common;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.daimajia.androidanimations.library.YoYo;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.math.BigDecimal;
import java.util.Random;

import unnamed.AnalyticsLogger;
import unnamed.AnimationChain;
import unnamed.AnimationPresets;
import unnamed.BackgroundMoneyHelper;
import unnamed.DisplayUtils;
import unnamed.ExerciseShop;
import unnamed.ForegroundTracker;
import unnamed.IdleTimer;
import unnamed.NumberFormatter;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;
import unnamed.ViewUtils;

/**
 * Dialog offering a reward for time away from the game. The "double" button plays a video ad, and
 * the doubled amount is credited when the helper's listener reports onVideoFinished. Zero income shows only
 * a welcome text and no button.
 */
public class BackgroundMoneyFragment extends SizedDialogFragment {

    @BindView(R.id.text)
    TextView messageText;
    @BindView(R.id.button_double)
    ConstraintLayout buttonDouble;
    @BindView(R.id.button_double_video_icon)
    ImageView buttonDoubleVideoIcon;
    @BindView(R.id.button_double_text)
    TextView buttonDoubleText;
    /**
     * time, income, zeroIncome and showAd are static. Each onCreate that has arguments overwrites
     * them for every instance, and they keep their values after the fragment is destroyed.
     */
    private static String time;
    private static BigDecimal income;
    private static boolean zeroIncome;
    private static boolean showAd;
    /**
     * Set once the bonus is taken, so the dialog shows the doubled amount and no button; each new
     * dialog (Builder.build) starts undoubled.
     */
    private static boolean doubled = false;
    /**
     * Set only by enableDoubleButton for this instance. onClick ignores the double button until it
     * is true, and onStart skips the loading animation once it is.
     */
    private boolean doubleReady;
    /**
     * Created in onStart only while the loading animation runs, and set back to null by
     * stopLoadingAnimation, so a non-null handler means the dots are cycling.
     */
    private Handler handler;
    /**
     * Rewrites the button text with 0 to 3 dots and reposts itself, so it keeps running until
     * stopLoadingAnimation removes it.
     */
    private final Runnable loadingDots = new Runnable() {
        private int dotCount = 0;

        @Override
        public void run() {
            buttonDoubleText.setText(getString(R.string.fragment_background_money_loading, dots(dotCount)));
            // dotCount runs 0, 1, 2, 3 and then wraps to 0, so the text cycles through "", ".",
            // "..", "...".
            if (dotCount == 3) {
                dotCount = 0;
            } else {
                dotCount++;
            }
            // nextInt(151) returns 0 to 150, so each step waits between 250 and 400 ms.
            handler.postDelayed(this, 250 + new Random().nextInt(150 + 1));
        }

        private String dots(int amount) {
            // Builds a string of amount NUL chars and turns each into '.', so amount 3 yields
            // "...".
            return new String(new char[amount]).replace("\0", ".");
        }
    };

    public BackgroundMoneyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            time = getArguments().getString("arg_time");
            // Parses the plain string written by Builder.setIncome. compareTo is used rather than
            // equals so that "0.00" also counts as zero, because equals would also compare the
            // scale.
            income = new BigDecimal(getArguments().getString("arg_income"));
            zeroIncome = income.compareTo(BigDecimal.ZERO) == 0;
            showAd = getArguments().getBoolean("arg_show_ad");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_money, container, false);
        view.setOnTouchListener(new TouchResetListener());
        setSize(750, 400);
        unbinder = ButterKnife.bind(this, view);

        // With income, the text shows the amount (times two and marked x2 if the bonus was taken).
        // The button is then hidden, made ready at once, or left for onStart to dim while a video
        // loads.
        if (!zeroIncome) {
            messageText.setText(Html.fromHtml(buildDescription(doubled ? income.multiply(new BigDecimal(2)) : income, doubled)));
            if (doubled) {
                hideDoubleButton();
            } else if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                enableDoubleButton();
            }
            // The listener lives on the shared helper singleton until onDestroy clears it. Its
            // callbacks can arrive after the views are unbound, hence the null checks in
            // enableDoubleButton and the isAdded check below.
            BackgroundMoneyHelper.getInstance().setListener(new BackgroundMoneyHelper.Listener() {
                @Override
                public void onVideoLoaded() {
                    enableDoubleButton();
                }

                @Override
                public void onVideoFinished() {
                    SoundManager.getInstance().playSound(R.raw.cash);
                    AnalyticsLogger.log("Double Background Income");
                    // Adds the undoubled income to the main currency. The doubled figure shown
                    // below is only display text.
                    ExerciseShop.getInstance().addMainCurrency(income);
                    if (isAdded()) {
                        messageText.setText(Html.fromHtml(buildDescription(income.multiply(new BigDecimal(2)), true)));
                        hideDoubleButton();
                    }
                    // Set even when the view is gone. A dialog created without Builder.build
                    // therefore shows the doubled text, and onDestroy skips the interstitial.
                    doubled = true;
                    ForegroundTracker.getInstance(getContext()).suppressNextAd();
                }
            });
        } else {
            messageText.setText(R.string.fragment_background_money_welcome);
            buttonDouble.setVisibility(View.GONE);
        }

        setCancelable(true);

        if (getDialog().getWindow() != null) {
            // requestFeature has to run before the dialog window receives its content, which
            // DialogFragment adds after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationScale);
        }

        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Dims the button and starts the dots only while waiting for a video. If Appodeal already
        // had one loaded in onCreateView, doubleReady is true and this is skipped.
        if (!doubleReady && !doubled && !zeroIncome) {
            handler = new Handler();
            handler.post(loadingDots);
            dimDoubleButton();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the dots from reposting while the fragment is not visible. onStart starts them
        // again if the video is still not ready.
        stopLoadingAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        IdleTimer.getInstance().reset();
        // Clearing the listener keeps later video callbacks from reaching this destroyed fragment.
        BackgroundMoneyHelper.getInstance().clearListener();

        // Show ad (if enabled) if appropriate
        if (showAd && !doubled && getActivity() != null) {
            // After the rewarded video has been watched, doubled is true and no interstitial is
            // requested.
            getActivity().sendBroadcast(new Intent("INTERSTITIAL"));
        }
    }

    @OnClick
    public void onClick(final View view) {
        // The back button always proceeds; the double button is ignored until enableDoubleButton
        // has set doubleReady.
        if (view.getId() == R.id.button_double && !doubleReady) {
            return;
        }

        IdleTimer.getInstance().reset();

        SoundManager.getInstance().playSound(R.raw.button_click_2);

        AnimationChain.with(new AnimationPresets.BounceAnimation())
                .interpolate(new AccelerateInterpolator())
                .duration(60L)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animation) {
                        // The action runs when the 60 ms bounce ends, and by then the fragment may
                        // have been removed, so it returns early.
                        if (!isAdded())
                            return;

                        switch (view.getId()) {
                            case R.id.button_double:
                                // Dims the button and stops the dots before the video plays. The
                                // credit arrives later through onVideoFinished.
                                dimDoubleButton();
                                stopLoadingAnimation();
                                if (getActivity() != null) {
                                    Appodeal.show(getActivity(), Appodeal.REWARDED_VIDEO);
                                } else {
                                    ViewUtils.showToastRes(R.string.fragment_error);
                                }
                                break;
                            case R.id.button_back:
                                dismissDialog();
                                break;
                        }
                    }
                }).playOn(view);
    }

    /**
     * Called from onCreateView or from the helper's onVideoLoaded, possibly after unbind has
     * nulled the views, so each view is checked before use. With zero income it hides the button
     * instead.
     */
    private void enableDoubleButton() {
        if (!zeroIncome) {
            doubleReady = true;

            stopLoadingAnimation();

            if (buttonDouble != null) {
                buttonDouble.getBackground().clearColorFilter();
            }

            if (buttonDoubleVideoIcon != null) {
                buttonDoubleVideoIcon.clearColorFilter();
            }

            if (buttonDoubleText != null) {
                buttonDoubleText.setGravity(Gravity.CENTER);
                buttonDoubleText.setTextColor(Color.WHITE);
                buttonDoubleText.setText(getString(R.string.fragment_background_money_double));
            }
        } else {
            hideDoubleButton();
        }
    }

    private void dimDoubleButton() {
        // mutate() gives this background its own drawable state, so the filter does not tint other
        // views that share the drawable. MULTIPLY with grey 150 scales each colour channel to
        // 150/255, about 59%.
        buttonDouble.getBackground().mutate().setColorFilter(Color.rgb(150, 150, 150), PorterDuff.Mode.MULTIPLY);
        buttonDoubleVideoIcon.setColorFilter(Color.rgb(150, 150, 150), PorterDuff.Mode.MULTIPLY);
        buttonDoubleText.setTextColor(Color.LTGRAY);
    }

    private void hideDoubleButton() {
        buttonDouble.setVisibility(View.GONE);
    }

    /**
     * The amount parameter shadows the static income, while the time comes from the static field.
     * Newlines in the string resource become <br> because Html.fromHtml treats raw newlines as
     * spaces. The format receives the time text first and the amount text second.
     */
    private String buildDescription(BigDecimal income, boolean doubled) {
        StringBuilder stringBuilder = new StringBuilder();
        String timeText = "(" + DisplayUtils.colorText(BackgroundMoneyFragment.time, "#FFD700") + ")";
        String incomeText = DisplayUtils.colorText(formatIncome(income), "#FFD700") +
                (doubled ? DisplayUtils.colorText(" x2", "#00FF00") : "");

        return stringBuilder
                .append(String.format(getString(R.string.fragment_background_money_description)
                                .replace("\n", "<br>"),
                        timeText, incomeText))
                .toString();
    }

    /**
     * Returns an empty string for null; otherwise formats the amount with NumberFormatter to 2
     * decimals.
     */
    private String formatIncome(BigDecimal income) {
        if (income != null) {
            return new NumberFormatter.DecimalFormatBuilder(income)
                    .setDecimals(2)
                    .build()
                    .toString();
        }

        return "";
    }

    private void stopLoadingAnimation() {
        if (handler != null) {
            handler.removeCallbacks(loadingDots);
            handler = null;
        }
    }

    /**
     * Collects the values as strings and a flag for the argument Bundle that onCreate reads.
     * setIncome must be called before the fragment is created, because onCreate parses arg_income
     * with new BigDecimal.
     */
    public static class Builder {
        private String time;
        private String income;
        private boolean showAd;

        /**
         * Splits the seconds into days, hours and leftover minutes, and leaves out zero day and
         * hour parts. For 93784 s: 1563 min gives 1 day, 123 min remain, which gives 2 hours and 3
         * min. 0 s yields only "0" plus the minutes label.
         */
        public Builder formatTime(long timeInSeconds) {
            // Integer division drops the leftover seconds, so 59 seconds count as 0 minutes.
            long timeInMinutes = timeInSeconds / 60;
            long days = timeInMinutes / 1440;
            long daysInMinutes = 1440 * days;
            if (timeInMinutes >= daysInMinutes) {
                timeInMinutes -= daysInMinutes; // Remove days in mins
            }
            long hours = timeInMinutes / 60;
            long hoursInMinutes = 60 * hours;
            if (timeInMinutes >= hoursInMinutes) {
                timeInMinutes -= hoursInMinutes; // Remove hours in mins
            }

            StringBuilder stringBuilder = new StringBuilder();
            Resources resources = Game.getInstance().getResources();
            if (days > 0) {
                stringBuilder
                        .append(days)
                        .append(resources.getString(R.string.activity_stats_days))
                        .append(" ");
            }
            if (hours > 0) {
                stringBuilder
                        .append(hours)
                        .append(resources.getString(R.string.activity_stats_hours))
                        .append(" ");
            }
            time = stringBuilder
                    .append(timeInMinutes).append(resources.getString(R.string.activity_stats_minutes)).toString();

            return this;
        }

        public Builder setIncome(BigDecimal income) {
            // toPlainString writes no exponent, so new BigDecimal("1E+3") is stored as "1000".
            this.income = income.toPlainString();
            return this;
        }

        public Builder setShowAd(boolean showAd) {
            this.showAd = showAd;
            return this;
        }

        public BackgroundMoneyFragment build() {
            Bundle args = new Bundle();
            args.putString("arg_time", time);
            args.putString("arg_income", income);
            args.putBoolean("arg_show_ad", showAd);
            BackgroundMoneyFragment fragment = new BackgroundMoneyFragment();
            fragment.setArguments(args);
            doubled = false;
            return fragment;
        }
    }
}
