/*
 * Drives the main clicker screen. onCreate binds the views with ButterKnife, sets up Appodeal ads
 * once per process, attaches a BallTouchHandler to the ball and plays an optional cloud intro
 * before the banner and startup prompts appear. While the screen is resumed, badgeUpdater reposts
 * itself every 4 seconds to refresh the shop badge from ExerciseShop, and achievement callbacks
 * refresh the stats badge; both badges share badgeUpdateCount to decide whether to animate.
 * Navigation buttons share the transitioning flag, so only one click is handled at a time; each
 * then opens a fragment or fades out through fadeOutThen and finishes this activity. The nested ad
 * listeners toggle the banner and the video button, and the static videoStarted flag decides
 * whether a finished rewarded video pays out here or goes to BackgroundMoneyHelper.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.helpers.achievements.AchievementBase;
import com.galnotix.footballclicker.ui.activities.donate.DonateActivity;
import com.galnotix.footballclicker.ui.activities.info.InfoActivity;
import com.galnotix.footballclicker.ui.activities.settings.SettingsActivity;
import com.galnotix.footballclicker.ui.activities.shop.ShopActivity;
import com.galnotix.footballclicker.ui.activities.stats.StatsActivity;
import com.galnotix.footballclicker.utils.sound.BackgroundMusicService;
import com.hanks.htextview.HTextView;

import unnamed.AchievementListener;
import unnamed.AchievementManager;
import unnamed.AnalyticsLogger;
import unnamed.AnimationChain;
import unnamed.AppConstants;
import unnamed.BackgroundMoneyHelper;
import unnamed.BallTouchHandler;
import unnamed.BaseActivity;
import unnamed.Callback;
import unnamed.DisplayUtils;
import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.MenuListener;
import unnamed.InterstitialAdListener;
import unnamed.AnimationPresets;
import unnamed.RewardedVideoListener;
import unnamed.SkuHelper;
import unnamed.SoundManager;
import unnamed.TrainingTutorial;
import unnamed.ViewUtils;

/**
 * Registered with AchievementManager in onCreate and removed in onDestroy, which is when it
 * receives onAchievementUnlocked from outside; onResume also calls that method directly.
 */
public class GameActivity extends BaseActivity implements AchievementListener {

    /**
     * Static, so it outlives a single instance. It is set true only when the player accepts the
     * offer in the rewarded video fragment, and cleared when a video finishes or closes.
     * GameRewardedVideoListener uses it to route the reward.
     */
    private static boolean videoStarted = false;
    /**
     * Static, so Appodeal.initialize runs at most once per process even though onCreate runs again
     * each time this screen is rebuilt. It is cleared before initialization and is only checked
     * when ads are enabled.
     */
    private static boolean appodealInitPending = true;

    @BindView(R.id.main_layout) ConstraintLayout mainLayout;

    @BindView(R.id.ball) ImageView ballImage;
    @BindView(R.id.button_shop) ConstraintLayout buttonShop;
    @BindView(R.id.button_stats) ConstraintLayout buttonStats;
    @BindView(R.id.shop_badge) TextView shopBadge;
    @BindView(R.id.stats_badge) TextView statsBadge;
    @BindView(R.id.beta_text) TextView textBeta;

    @BindView(R.id.game_score_layout) ConstraintLayout gameScoreLayout;
    @BindView(R.id.game_score) HTextView gameScore;
    @BindView(R.id.game_income) HTextView gameIncome;
    @BindView(R.id.game_income_note) TextView gameIncomeNote;
    @BindView(R.id.donate_currency) HTextView donateCurrency;

    @BindView(R.id.button_premium_shop) TextView buttonPremiumShop;
    @BindView(R.id.text_wait) TextView waitView;
    @BindView(R.id.ball_layout) RelativeLayout ballLayout;
    @BindView(R.id.gradient_image) ImageView gradientImage;
    @BindView(R.id.text_combo) HTextView comboView;
    @BindView(R.id.button_video) ImageView buttonVideoAdvert;

    @BindView(R.id.image_cloud_transparent_right) ImageView cloudTransparentRight;
    @BindView(R.id.image_cloud_transparent_left) ImageView cloudTransparentLeft;
    @BindView(R.id.image_cloud_opaque_right) ImageView cloudOpaqueRight;
    @BindView(R.id.image_cloud_opaque_left) ImageView cloudOpaqueLeft;

    /**
     * Read from SkuHelper.isFirstFlag in onCreate. When false, the banner and interstitial
     * callbacks are not set and showBanner does nothing. Rewarded video callbacks are registered
     * either way.
     */
    private boolean adsEnabled;
    /**
     * Eight drawable ids, indexes 0 to 7, filled in onCreate and picked by badgeUpdater from the
     * number of shop notifications.
     */
    private int[] shopBackgrounds;
    /**
     * Created in onCreate on the main thread; badgeUpdater reposts itself through it.
     */
    private Handler handler;
    private BallTouchHandler ballTouchListener;

    /**
     * Set by every button click before its animation starts and checked first, so taps during a
     * running transition are ignored. It is cleared in onResume, and by clickUnlocker 500 ms later
     * for the menu and video buttons, which keep this screen open.
     */
    private boolean transitioning = false;
    private int badgeUpdateCount = 0;

    /**
     * Counts the shop generators that can be bought plus those that can be upgraded, and shows
     * that number on the shop badge. The loop must first be started from onResume; each run
     * reposts itself, and onPause removes the pending post to stop it.
     */
    private final Runnable badgeUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                int notifications = ExerciseShop.getInstance().countAffordableGenerators() + ExerciseShop.getInstance().countUpgradableGenerators();
                // The old count and visibility are captured before the update so animateBadge can
                // tell whether the badge appeared, vanished or changed value.
                int currCount = Integer.parseInt(shopBadge.getText().toString());
                int currVisibility = shopBadge.getVisibility();
                // The button background steps up once for every two notifications and stops at the
                // last drawable. For example, 5 notifications give 5/2 = 2, while 20 give 10,
                // which is capped to 7.
                int buttonOffset = notifications / 2;
                if (buttonOffset > 7) buttonOffset = 7;
                buttonShop.setBackgroundResource(shopBackgrounds[buttonOffset]);
                shopBadge.setVisibility(notifications == 0 ? View.INVISIBLE : View.VISIBLE);
                shopBadge.setText(String.valueOf(notifications));
                animateBadge(shopBadge, currVisibility, currCount != notifications);
            } finally {
                // Reposting in finally keeps the 4-second loop alive even if the update above
                // throws.
                handler.postDelayed(badgeUpdater, 4000);
            }
        }
    };

    /**
     * Posted 500 ms after the menu and video button animations. Those buttons open a fragment over
     * this screen instead of finishing it, so without this the clicks would stay locked until the
     * next onResume.
     */
    private final Runnable clickUnlocker = new Runnable() {
        @Override
        public void run() {
            transitioning = false;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        adsEnabled = SkuHelper.isFirstFlag();
        DisplayUtils.applyUserSettings(getBaseContext());
        Appodeal.disableNetwork(getApplicationContext(), "flurry");
        Appodeal.setRewardedVideoCallbacks(new GameRewardedVideoListener());
        if (adsEnabled) {
            Appodeal.setBannerCallbacks(new BannerListener());
            Appodeal.setInterstitialCallbacks(new InterstitialListener());
            // Initialization happens once. A consent value of 0 uses the call without a
            // personalization argument; any other value passes personalized ads as true only when
            // the value is 1.
            if (appodealInitPending) {
                appodealInitPending = false;
                Appodeal.disableLocationPermissionCheck();
                if (GameDataManager.getInstance().getSettingsData().getUserAdConsent() == 0)
                    Appodeal.initialize(getActivity(), "YOUR_APPODEAL_APP_KEY", 515);
                else {
                    boolean personalizedAds = GameDataManager.getInstance().getSettingsData().getUserAdConsent() == 1;
                    Appodeal.initialize(getActivity(), "YOUR_APPODEAL_APP_KEY", 515, personalizedAds);
                }
            }
        }
        SoundManager.getInstance().loadBallClickSounds();
        handler = new Handler();
        mainLayout.setBackgroundResource(R.drawable.activity_game_background_1);
        comboView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.heightRatio(40));
        comboView.setSaveEnabled(false);
        // The handler receives the income and combo text views, the ball layout and the gradient
        // image. Its combo decay is started in onResume and stopped in onPause, and the handler is
        // released in onDestroy.
        ballTouchListener = new BallTouchHandler(gameIncome, comboView, ballLayout, gradientImage);
        ballImage.setOnTouchListener(ballTouchListener);
        int ballId = GameDataManager.getInstance().getGameData().getActiveEnvironment();
        // Maps the active environment to one of three ball drawables. Environment 0 gives
        // activity_game_ball_1, environment 2 gives ball_3, and 3 or more stays at ball_3.
        ballId = ballId < 3 ? ballId + 1 : 3;
        ballImage.setImageResource(getResources().getIdentifier("activity_game_ball_" + ballId, "drawable", AppConstants.PACKAGE_NAME));
        badgeUpdateCount = 0;
        shopBackgrounds = new int[8];
        // Looks up activity_game_button_shop_0 through activity_game_button_shop_7 by name;
        // getIdentifier yields 0 for a drawable that does not exist.
        for (int ind = 0; ind <= 7; ind++) shopBackgrounds[ind] = getResources().getIdentifier("activity_game_button_shop_" + ind, "drawable", AppConstants.PACKAGE_NAME);
        ViewUtils.applyTopPadding(buttonPremiumShop);
        // The banner and the startup prompts wait until the cloud intro ends, or run at once when
        // there is no intro.
        animateCloudsIntro(new Runnable() {
            @Override
            public void run() {
                if (adsEnabled) showBanner();
                showStartupPrompts();
            }
        });
        AchievementManager.getInstance().setListener(this);
        Crashlytics.log("Game Activity created");

        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_text);
        textBeta.setAnimation(rotateAnimation);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onBackPressed() {
        SoundManager.getInstance().playSound(R.raw.button_click_1);
        showQuitDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides any interstitial still showing when the screen starts.
        if (adsEnabled) Appodeal.hide(getActivity(), Appodeal.INTERSTITIAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the video button if a rewarded video is already loaded. Videos that finish loading
        // later are handled by the loaded callback in GameRewardedVideoListener.
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) setVideoAdvertVisible(true);
        if (adsEnabled) Appodeal.onResume(this, Appodeal.BANNER_BOTTOM);
        // Returning to this screen from another screen or an overlay unlocks the buttons.
        transitioning = false;
        // Starts the 4-second shop badge loop, then refreshes the stats badge once.
        badgeUpdater.run();
        onAchievementUnlocked();
        if (ballTouchListener != null) ballTouchListener.startComboDecay();
        ViewUtils.setupScoreViews(gameScore, donateCurrency, gameIncome, gameIncomeNote);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the badge loop until the next onResume starts it again.
        handler.removeCallbacks(badgeUpdater);
        if (ballTouchListener != null) ballTouchListener.stopComboDecay();
        ExerciseShop.getInstance().clearMainListener();
        ExerciseShop.getInstance().clearDonateListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideBanner();
        AchievementManager.getInstance().removeListener();
        BackgroundMusicService.playMainTheme();
        // Setting the field to null after release means a second onDestroy path cannot release the
        // handler twice.
        if (ballTouchListener != null) {
            ballTouchListener.release();
            ballTouchListener = null;
        }
    }

    /**
     * Both buttons shrink and then, through openActivity, fade out and finish this activity. For
     * that reason transitioning is left set and never unlocked here.
     */
    @OnClick({ R.id.button_shop, R.id.button_stats })
    public void buttonShopStats(final View view) {

        if (!transitioning) {

            transitioning = true;
            SoundManager.getInstance().playSound(R.raw.button_click_1);

            AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(60)
                    .withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            switch (view.getId()) {
                                case R.id.button_shop:
                                    openActivity(ShopActivity.class);
                                    break;
                                case R.id.button_stats:
                                    openActivity(StatsActivity.class);
                                    break;
                            }
                        }
                    })
                    .playOn(view);
        }
    }

    @OnClick({ R.id.button_menu })
    public void buttonMenu(final View view) {

        if (!transitioning) {

            transitioning = true;
            SoundManager.getInstance().playSound(R.raw.button_click_1);

            // Unlike the shop path, this chain schedules clickUnlocker, because the menu opens as
            // a fragment and the activity keeps running. The button grows back to size once the
            // shrink ends.
            AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(60)
                    .runAfter(clickUnlocker, 500)
                    .withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AnimationChain.with(new AnimationPresets.GrowAnimation())
                                    .duration(60)
                                    .playOn(view);
                            // Each menu entry is routed back to this activity. Settings and about
                            // fade out and finish it, changelog and other games add another
                            // fragment, and exit shows the same quit fragment as the back key.
                            MenuFragment menuFragment = new MenuFragment();
                            menuFragment.setListener(new MenuListener() {
                                @Override
                                public void onSettingsSelected(boolean language) {
                                    openSettings(language);
                                }
                                @Override
                                public void onAboutSelected() {
                                    openActivity(InfoActivity.class);
                                }
                                @Override
                                public void onChangelogSelected() {
                                    addFragment(new ChangelogFragment(), "changelog_fragment");
                                }
                                @Override
                                public void onOtherGamesSelected() {
                                    addFragment(new OtherGamesFragment(), "other_games_fragment");
                                }
                                @Override
                                public void onExitSelected() {
                                    showQuitDialog();
                                }
                            });
                            addFragment(menuFragment, "menu_fragment");
                        }
                    })
                    .playOn(view);
        }
    }

    /**
     * Follows the same shrink-then-fade flow as the shop button and leads to DonateActivity.
     */
    @OnClick({ R.id.button_premium_shop })
    public void buttonDonate(final View view) {

        if (!transitioning) {

            transitioning = true;
            SoundManager.getInstance().playSound(R.raw.button_click_1);

            AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(60)
                    .withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            openActivity(DonateActivity.class);
                        }
                    })
                    .playOn(view);
        }
    }

    @OnClick({ R.id.button_video })
    public void buttonVideo(final View view) {

        if (!transitioning) {

            transitioning = true;
            SoundManager.getInstance().playSound(R.raw.button_click_1);

            AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(60)
                    .runAfter(clickUnlocker, 500)
                    .withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AnimationChain.with(new AnimationPresets.GrowAnimation())
                                    .duration(60)
                                    .playOn(view);
                            RewardedVideoFragment videoFragment = new RewardedVideoFragment();
                            // The fragment reports that the player accepted through onCancel. Only
                            // then is the rewarded video shown and videoStarted set, so the finish
                            // callback grants the reward on this screen.
                            videoFragment.setListener(new Callback() {
                                @Override
                                public void onCancel() {
                                    Crashlytics.log("Start rewarded video");
                                    Appodeal.show(getActivity(), Appodeal.REWARDED_VIDEO);
                                    videoStarted = true;
                                }
                            });
                            addFragment(videoFragment, "video_reward_fragment");
                        }
                    })
                    .playOn(view);
        }
    }

    /**
     * Counts the achievements in group 0 that are unlocked but not yet received in the stats data.
     * The old badge text and visibility are read on the calling thread. The view update goes
     * through runOnUiThread, so it runs directly on the main thread and is posted when called from
     * any other thread.
     */
    @Override
    public void onAchievementUnlocked() {
        final int currCount = Integer.parseInt(statsBadge.getText().toString());
        final int currVisibility = statsBadge.getVisibility();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int notifications = 0;
                for (AchievementBase achievement : AchievementManager.getInstance().getGroup(0).getAchievements())
                    if (achievement.isUnlocked() && !GameDataManager.getInstance().getStatsData().isAchievementReceived(achievement.getName())) notifications++;
                statsBadge.setVisibility(notifications == 0 ? View.INVISIBLE : View.VISIBLE);
                statsBadge.setText(String.valueOf(notifications));
                // The stats badge pulses only when it previously read 0. The shop badge instead
                // pulses whenever its count changes.
                animateBadge(statsBadge, currVisibility, currCount == 0);
            }
        });
    }

    /**
     * The adsEnabled check is needed because the interstitial listener also calls this method.
     */
    public void showBanner() {
        if (adsEnabled) Appodeal.show(getActivity(), Appodeal.BANNER_BOTTOM);
    }

    private void hideBanner() {
        Appodeal.hide(getActivity(), Appodeal.BANNER_BOTTOM);
    }

    /**
     * Wrapped in runOnUiThread because both the ad callbacks and onResume call it. GONE removes
     * the button from the layout instead of only hiding it.
     */
    private void setVideoAdvertVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonVideoAdvert.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The counter is shared by both badges and reset in onCreate and when an interstitial shows.
     * The first two updates after a reset never animate, which covers the pair of calls made by
     * onResume. After that: a visibility change scales in or out, and an unchanged visible badge
     * pulses only when pulse is true.
     */
    private void animateBadge(View view, int currVisibility, boolean pulse) {
        badgeUpdateCount++;
        if (badgeUpdateCount > 2) {
            if (view.getVisibility() != currVisibility) {
                view.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), view.getVisibility() == View.VISIBLE ? R.anim.badge_scale_in : R.anim.badge_scale_out));
            }
            else if (view.getVisibility() == currVisibility && view.getVisibility() == View.VISIBLE) {
                if (pulse) view.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.badge_pulse));
            }
        }
    }

    /**
     * Plays only when the starting intent carries cloud_animation set to true. The extra is
     * removed first, so the same intent does not replay the intro. Without the extra, runnable
     * runs at once.
     */
    private void animateCloudsIntro(Runnable runnable) {
        if (getIntent().getBooleanExtra("cloud_animation", false)) {
            getIntent().removeExtra("cloud_animation");
            if (DisplayUtils.isNightTime()) {
                cloudTransparentRight.setImageResource(R.drawable.activity_transition_cloud_transparent_night);
                cloudTransparentLeft.setImageResource(R.drawable.activity_transition_cloud_transparent_night);
                cloudOpaqueRight.setImageResource(R.drawable.activity_transition_cloud_opaque_night);
                cloudOpaqueLeft.setImageResource(R.drawable.activity_transition_cloud_opaque_night);
            }
            // Each cloud is sized to 1.46 screen widths by one screen height. For example, a
            // 1080-pixel-wide screen gives 1080 × 1.46 = 1576.8, which truncates to 1576 pixels.
            int width = (int) (DisplayUtils.getScreenWidth() * 1.46f);
            int height = DisplayUtils.getScreenHeight();
            cloudTransparentRight.getLayoutParams().width = width;
            cloudTransparentRight.getLayoutParams().height = height;
            cloudTransparentLeft.getLayoutParams().width = width;
            cloudTransparentLeft.getLayoutParams().height = height;
            cloudOpaqueRight.getLayoutParams().width = width;
            cloudOpaqueRight.getLayoutParams().height = height;
            cloudOpaqueLeft.getLayoutParams().width = width;
            cloudOpaqueLeft.getLayoutParams().height = height;
            // The right-hand clouds start shifted left by DisplayUtils.widthRatio amounts, while
            // the left-hand clouds start at the origin. Each pair then slides diagonally by one
            // cloud width and one screen height in opposite directions.
            cloudTransparentRight.setX(-DisplayUtils.widthRatio(2.16f));
            cloudTransparentRight.setY(0);
            cloudTransparentLeft.setX(0);
            cloudTransparentLeft.setY(0);
            cloudOpaqueRight.setX(-DisplayUtils.widthRatio(2.2f));
            cloudOpaqueRight.setY(0);
            cloudOpaqueLeft.setX(0);
            cloudOpaqueLeft.setY(0);
            cloudTransparentRight.setVisibility(View.VISIBLE);
            cloudTransparentLeft.setVisibility(View.VISIBLE);
            cloudOpaqueRight.setVisibility(View.VISIBLE);
            cloudOpaqueLeft.setVisibility(View.VISIBLE);
            // The transparent clouds wait 100 ms while the opaque ones start at once; all of them
            // run for 1000 ms.
            cloudTransparentRight.animate()
                    .translationX(width)
                    .translationY(-height)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withLayer()
                    .setStartDelay(100)
                    .setDuration(1000);
            // The completion callback is attached to this cloud, which is one of the two that end
            // last, at 1100 ms.
            cloudTransparentLeft.animate()
                    .translationX(-width)
                    .translationY(height)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withLayer()
                    .withEndAction(runnable)
                    .setStartDelay(100)
                    .setDuration(1000);
            cloudOpaqueRight.animate()
                    .translationX(width)
                    .translationY(-height)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withLayer()
                    .setDuration(1000);
            cloudOpaqueLeft.animate()
                    .translationX(-width)
                    .translationY(height)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withLayer()
                    .setDuration(1000);
        }
        else runnable.run();
    }

    /**
     * Shows at most one prompt. The rate check, and with it the launch counter increment, only
     * runs when the tutorial is not shown.
     */
    private void showStartupPrompts() {
        if (showTutorialIfNeeded()) return;
        if (showRateIfNeeded()) return;
    }

    private void showQuitDialog() {
        addFragment(new QuitFragment(), "quit_fragment");
    }

    /*
     * Show intro tutorial the first time the user comes to the game screen
     */
    private boolean showTutorialIfNeeded() {
        // This method only reads game_tutorial_shown and never writes it, so it returns true on
        // every call until that key becomes true.
        final SharedPreferences settings = getSharedPreferences(AppConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
        if (!settings.getBoolean("game_tutorial_shown", false)) {
            TrainingTutorial tutorial = new TrainingTutorial(this);
            tutorial.showIntroQuestion(gameScoreLayout, buttonShop, buttonStats,ballImage);
            return true;
        }
        return false;
    }

    /*
     * Show the rate dialog once the launch count reaches the threshold
     */
    private boolean showRateIfNeeded() {
        final int appLaunchThreshold = 25;
        final SharedPreferences settings = getSharedPreferences(AppConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
        int launchCount = settings.getInt("rate_num_of_access", 0);
        // The stored count rises on every call, before the threshold test. For example, a stored
        // 24 becomes 25, which meets the threshold of 25.
        settings.edit().putInt("rate_num_of_access", ++launchCount).apply();
        // All four conditions must hold: no BackgroundMoneyHelper fragment is pending, enough
        // launches have been counted, achievement 1 of group 2 is done, and the player has not
        // disabled rating.
        if (!BackgroundMoneyHelper.fragmentPending && launchCount >= appLaunchThreshold && AchievementManager.getInstance().getGroup(2).isAchievementDone(1) && !settings.getBoolean("rate_disabled", false)) {
            // The fragment is added after 500 ms, but true is returned at once, so no later prompt
            // is tried.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFragment(new RateFragment(), "rate_fragment");
                }
            }, 500);
            return true;
        }
        return false;
    }

    /**
     * Runs once the fade-out overlay is fully opaque.
     */
    interface TransitionAction {
        void onTransitionEnd();
    }

    /**
     * Sets lang_fragment to true when the language entry was chosen. Like openActivity, it
     * finishes this activity after starting the next one.
     */
    private void openSettings(final boolean withLanguage) {
        fadeOutThen(new TransitionAction() {
            @Override
            public void onTransitionEnd() {
                Intent intent = new Intent(GameActivity.this, SettingsActivity.class);
                if (withLanguage) intent.putExtra("lang_fragment", true);
                startActivity(intent, ViewUtils.getFadeAnimationBundle(getBaseContext()));
                finish();
            }
        });
    }

    private void openActivity(final Class<? extends Activity> activity) {
        fadeOutThen(new TransitionAction() {
            @Override
            public void onTransitionEnd() {
                Intent intent = new Intent(GameActivity.this, activity);
                startActivity(intent, ViewUtils.getFadeAnimationBundle(getBaseContext()));
                finish();
            }
        });
    }

    /**
     * Fades a dark radial vignette in on waitView over 250 ms and then runs the action, so the
     * next activity starts behind an already darkened screen.
     */
    private void fadeOutThen(final TransitionAction action) {
        // The colors run from black at alpha 180 to fully transparent; in radial mode the first
        // color sits at the center.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.argb(180, 0, 0, 0), Color.argb(0, 0, 0, 0) });
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        float gradientRadius = DisplayUtils.widthRatio(2.5f);
        // For a non-positive value setGradientRadius is skipped, which leaves the drawable's
        // default radius.
        if (gradientRadius > 0.0f) gd.setGradientRadius(gradientRadius);
        gd.setGradientCenter(0.5f, 0.5f);
        waitView.setBackground(gd);
        waitView.setAlpha(0.0f);
        waitView.setVisibility(View.VISIBLE);
        waitView.animate().alpha(1.0f).setDuration(250).withEndAction(new Runnable() {
            public void run() {
                action.onTransitionEnd();
            }
        });
    }

    /**
     * Hides the banner while an interstitial is on screen and shows it again afterwards. Resetting
     * badgeUpdateCount keeps the next two badge updates after the ad from animating.
     */
    class InterstitialListener extends InterstitialAdListener {
        private InterstitialListener() {}

        public void onInterstitialShown() {
            super.onInterstitialShown();
            badgeUpdateCount = 0;
            hideBanner();
        }
        public void onInterstitialClosed() {
            super.onInterstitialClosed();
            showBanner();
        }
    }

    /**
     * Static because it uses no activity state; only the shown event is logged.
     */
    static class BannerListener implements BannerCallbacks {
        private BannerListener() {}

        public void onBannerLoaded(int height, boolean precache) {}
        public void onBannerFailedToLoad() {}
        public void onBannerShown() {
            AnalyticsLogger.log("Main Banner Shown");
        }
        public void onBannerClicked() {}
    }

    /**
     * An inner class so its callbacks can change this activity's video button.
     */
    class GameRewardedVideoListener extends RewardedVideoListener
    {
        private GameRewardedVideoListener() {}

        public void onRewardedVideoLoaded(boolean precache) {
            BackgroundMoneyHelper.getInstance().notifyVideoLoaded();
            setVideoAdvertVisible(true);
        }
        public void onRewardedVideoFailedToLoad() {
            setVideoAdvertVisible(false);
        }
        public void onRewardedVideoFinished(double amount, String name) {
            // A finish with videoStarted set means the video was launched from this screen's
            // button. In that case the ExerciseShop video reward is added to the main currency and
            // the flag is cleared. Any other finish is reported to BackgroundMoneyHelper. The
            // amount and name passed in by the ad network are not used.
            if (videoStarted) {
                AnalyticsLogger.log("Game Rewarded Video Shown");
                ExerciseShop.getInstance().addMainCurrency(ExerciseShop.getInstance().getVideoReward());
                SoundManager.getInstance().playSound(R.raw.cash);
                videoStarted = false;
            }
            else BackgroundMoneyHelper.getInstance().notifyVideoFinished();
        }
        @Override
        public void onRewardedVideoClosed(boolean finished) {
            super.onRewardedVideoClosed(finished);
            // Clearing the flag on close as well means a video closed without finishing cannot
            // leave it set for a later, unrelated finish.
            videoStarted = false;
        }
    }
}
