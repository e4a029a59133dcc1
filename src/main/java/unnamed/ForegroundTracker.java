/*
 * Tracks whether the app is in the foreground by watching activity resume and pause events on the
 * Application, and starts or stops the game around those changes. When one of the app's own
 * activities resumes after a background spell, it cancels notifications, starts music and the time
 * and money counters, and may request a return interstitial. A pause posts a delayed check. If
 * nothing has resumed by then, the check marks the app as backgrounded, schedules reminders, saves
 * currencies and stops the counters. DonateAdapter calls suppressNextAd so the return after a
 * purchase shows no ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.ui.activities.CrashActivity;
import com.galnotix.footballclicker.ui.activities.introduction.IntroductionActivity;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The single instance, created and registered once by attach.
     */
    private volatile static ForegroundTracker instance;

    /**
     * Bound to the looper of the thread that creates the tracker, and the background check runs on
     * that thread.
     */
    private final Handler handler = new Handler();

    private Runnable backgroundCheck;

    private boolean skipNextAd;

    /**
     * Counts returns for interstitials. It starts at 2, so the first counted return makes it 3 and
     * can show an ad.
     */
    private int adCounter = 2;

    private boolean foreground = false;
    /**
     * Starts true, so nothing counts as resumed until the first onActivityResumed.
     */
    private boolean paused = true;

    public static ForegroundTracker attach(Application application) {
        // Double-checked creation, so the callbacks are registered on one Application only once.
        if (instance == null)
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }

        return instance;
    }

    /**
     * Attaches lazily through the application context, and throws if that context is not an
     * Application.
     */
    public static ForegroundTracker getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();

            if (appContext instanceof Application) {
                return attach((Application) appContext);
            }

            throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
        }

        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * The decrement offsets the increment on the next counted return. With the counter at 3,
     * suppressing makes it 2, the return brings it back to 3, and no ad shows even though 3 is a
     * multiple of 3.
     */
    public void suppressNextAd() {
        skipNextAd = true;
        adCounter--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Applied to every started activity, including ones from other libraries.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A splash start runs the counters but not the music service.
     */
    private void onGameStarted(Activity activity) {
        if (!(activity instanceof SplashActivity)) {
            Game.getInstance().startMusicService();
        }

        TimeCounter.getInstance().start();
        MoneyCounter.getInstance().start();

        Crashlytics.log("Foreground listener: Game started");
    }

    private void onGameStopped() {
        Game.getInstance().stopMusicIfNotPlaying();

        TimeCounter.getInstance().stop();
        MoneyCounter.getInstance().stop();

        Crashlytics.log("Foreground listener: Game stopped");
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        String className = activity.getClass().getName();
        // Another library's activity (an ad) resumed on a return from the background leaves the app
        // there until one of its own activities resumes and runs the start actions.
        foreground = foreground || className.contains(AppConstants.PACKAGE_NAME);

        if (backgroundCheck != null)
            handler.removeCallbacks(backgroundCheck);

        // The start actions and the money fragment are limited to the app's own activities,
        // leaving out the crash screen.
        if (className.contains(AppConstants.PACKAGE_NAME) && !(activity instanceof CrashActivity)) {
            boolean showInterstitial = false;

            if (wasBackground) {
                // A return is counted only when SkuHelper.isFirstFlag holds and the resumed
                // activity is not the splash. An ad is due on each return that makes the counter a
                // multiple of 3 (3, 6, 9 and so on), unless it is skipped.
                if (SkuHelper.isFirstFlag() && !(activity instanceof SplashActivity)) {
                    adCounter++;

                    if (adCounter % 3 == 0 && !skipNextAd)
                        showInterstitial = true;

                    if (skipNextAd)
                        skipNextAd = false;
                }

                // Clears the reminders the background check may have scheduled.
                NotificationHelper.cancelNotifications();

                onGameStarted(activity);
            }

            // Runs on every own-activity resume, not only on returns, and showInterstitial is true
            // only on a return where an ad is due.
            if (!(activity instanceof SplashActivity) && !(activity instanceof IntroductionActivity)) {
                BackgroundMoneyHelper.getInstance().showBackgroundMoneyFragment(activity, showInterstitial);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Only one check is pending at a time, and a later pause replaces the earlier check.
        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }

        // The check acts only if no activity has resumed since this pause. The app's own
        // activities ran the start actions, so the stop actions run whichever activity was last.
        backgroundCheck = new Runnable() {
            public void run() {
                if (foreground && paused) {
                    foreground = false;

                    if (GameDataManager.getInstance().getSettingsData().getNotificationReminder()) {
                        NotificationHelper.scheduleNotifications();
                    }

                    BackgroundMoneyHelper.getInstance().onGameFinish();

                    ExerciseShop.getInstance().saveCurrencies();

                    onGameStopped();
                }
            }
        };

        // The 500 ms window lets the next activity resume and cancel the check during an in-app
        // transition.
        handler.postDelayed(backgroundCheck, 500);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
