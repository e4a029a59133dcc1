/*
 * Credits income earned while the game was closed and shows a fragment reporting it. onGameFinish
 * stores the stop time and sets the finished flag; a later showBackgroundMoneyFragment uses both
 * to work out the seconds away, converts them with calculateBackgroundMoney, adds the result to
 * ExerciseShop and clears the flag so one absence pays once. The fragment is added 500 ms later
 * through a Handler, with fragmentPending true in between. The Listener hook only relays video
 * loaded and finished events to whoever registered last.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;
import com.galnotix.footballclicker.ui.common.BackgroundMoneyFragment;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class BackgroundMoneyHelper {
    /**
     * True from when the delayed add is posted until the runnable has added the fragment.
     */
    public static boolean fragmentPending;
    private static volatile BackgroundMoneyHelper instance;

    public static BackgroundMoneyHelper getInstance() {
        //double check instance creation
        if (instance == null) {
            synchronized (BackgroundMoneyHelper.class) {
                if (instance == null) {
                    instance = new BackgroundMoneyHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first showBackgroundMoneyFragment call after the process starts treats the launch
     * itself as a reason to show the fragment.
     */
    private boolean firstStart = true;

    private Listener listener;

    public interface Listener {
        void onVideoLoaded();

        void onVideoFinished();
    }

    public void notifyVideoLoaded() {
        if (listener != null) {
            listener.onVideoLoaded();
        }
    }

    public void notifyVideoFinished() {
        if (listener != null) {
            listener.onVideoFinished();
        }
    }

    public void setListener(Listener inputListener) {
        listener = inputListener;
    }

    public void clearListener() {
        listener = null;
    }

    public void showBackgroundMoneyFragment(final Activity activity, final boolean forceShow) {
        if (!activity.getPackageName().equals(AppConstants.PACKAGE_NAME) || activity instanceof SplashActivity) {
            return;
        }
        long timeStampNow = System.currentTimeMillis();
        long timeStampLastGame = GameDataManager.getInstance().getGameData().getStopTime();
        boolean needsToShowFragment;
        if (firstStart) {
            firstStart = false;
            needsToShowFragment = true;
        } else {
            needsToShowFragment = false;
        }

        BigDecimal moneyEarned = new BigDecimal(0);
        long secondsDiff = 0;
        long timeDiff = timeStampLastGame - timeStampNow;
        // Pays only when the stop time is in the past and the finished flag is set; e.g. a stop
        // 600000 ms ago gives 600 seconds.
        if (timeDiff < 0 && GameDataManager.getInstance().getGameData().isGameFinished()) {
            secondsDiff = (timeStampNow - timeStampLastGame) / 1000;
            moneyEarned = calculateBackgroundMoney(secondsDiff);
            GameDataManager.getInstance().getGameData().setGameFinished(false);

            ExerciseShop.getInstance().addMainCurrency(moneyEarned);
        }

        // shown on first start or after five minutes away, only when something was earned, or when forced
        boolean hasIncome = moneyEarned.compareTo(new BigDecimal("0")) != 0;
        if (!((needsToShowFragment || timeStampNow - timeStampLastGame > TimeUnit.MINUTES.toMillis(5)) && hasIncome)
                && !forceShow) {
            return;
        }

        Crashlytics.log("BackgroundMoneyHelper start game");

        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        final FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment moneyFragment = fragmentManager.findFragmentByTag("background_money_fragment");
        // Removes any fragment still shown under the same tag so two are not stacked.
        if (moneyFragment != null) {
            fragmentManager.beginTransaction().remove(moneyFragment).commitAllowingStateLoss();
        }

        fragmentPending = true;
        final BigDecimal income = moneyEarned;
        final long seconds = secondsDiff;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BackgroundMoneyFragment moneyFragment = new BackgroundMoneyFragment.Builder()
                        .setIncome(income)
                        .formatTime(seconds)
                        .setShowAd(forceShow)
                        .build();
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out).disallowAddToBackStack().add(moneyFragment, "background_money_fragment").commitAllowingStateLoss();
                fragmentPending = false;
            }
        }, 500);
    }

    public void onGameFinish() {
        Crashlytics.log("BackgroundMoneyHelper finish game");
        long timeStampNow = System.currentTimeMillis();
        long timeStampLastSave = GameDataManager.getInstance().getGameData().getStopTime();
        // Negative whenever the saved stop time is earlier than one day from now, so normally the
        // stop time is refreshed; a stop time more than a day in the future is left alone.
        long timeDiff = (timeStampLastSave - (timeStampNow + TimeUnit.DAYS.toMillis(1)));

        if (timeDiff < 0) {
            GameDataManager.getInstance().getGameData().setStopTime(timeStampNow);
            GameDataManager.getInstance().getGameData().setGameFinished(true);
        }
    }

    public BigDecimal calculateBackgroundMoney(long seconds) {
        // The away time is capped at background_time hours, e.g. an effect of 2 caps it at 7200
        // seconds; the cast drops any fraction of an hour.
        long maxTime = TimeUnit.HOURS.toSeconds((long) UpgradeRepository.getInstance().getEffect("background_time"));
        if (seconds > maxTime) {
            seconds = maxTime;
        }

        float upgradeBgIncome = UpgradeRepository.getInstance().getEffect("background_income");
        float upgradeEnvironmentBonus = EnvironmentManager.getInstance().getBonus();
        BigDecimal multiplier = new BigDecimal(3 * (upgradeBgIncome + upgradeEnvironmentBonus));
        // Per-second income is total income × 3 × (background_income + environment bonus) / 100,
        // floored to five decimals; e.g. income 50 with effects 10 and 0 gives 50 × 30 / 100 = 15,
        // so 60 seconds yields 900.
        BigDecimal multipliedIncome = ExerciseShop.getInstance().getTotalIncome().multiply(multiplier).divide(new BigDecimal(100), 5, BigDecimal.ROUND_FLOOR);

        return new BigDecimal(seconds).multiply(multipliedIncome).setScale(0, BigDecimal.ROUND_FLOOR);
    }
}
