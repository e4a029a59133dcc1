/*
 * Counts idle minutes on a handler. After three checks in a row with no reset, it applies boosts
 * and asks the stored activity to show its timeout screen. create starts the cycle only when
 * SkuHelper.isSecondFlag holds. TouchResetListener calls reset on each finger down, and destroy
 * cancels the pending check.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class IdleTimer {

    private volatile static IdleTimer instance;

    private final Handler handler = new Handler();

    private WeakReference<BaseActivity> activityWeakReference;

    private int idleTicks = 0;

    private IdleTimer() {
    }

    public static synchronized IdleTimer getInstance() {
        if (instance == null) {
            synchronized (IdleTimer.class) {
                if (instance == null) {
                    instance = new IdleTimer();
                }
            }
        }
        return instance;
    }

    public void setActivity(BaseActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Boosts are disabled while the player is active. Removing any pending check first keeps only
     * one check scheduled.
     */
    public void create() {
        if (SkuHelper.isSecondFlag()) {
            reset();

            ExerciseShop.getInstance().disableBoosts();

            handler.removeCallbacks(idleCheck);

            scheduleIdleCheck();
        }
    }

    public void destroy() {
        handler.removeCallbacks(idleCheck);
    }

    public void reset() {
        idleTicks = 0;
    }

    /**
     * Checks run 60 s apart, so a touch 30 s after a check triggers the timeout 150 s later.
     * setActivity must have been called before the third check runs.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            idleTicks++;

            if (idleTicks >= 3) {
                ExerciseShop.getInstance().applyBoosts();

                activityWeakReference.get().showTimeoutFragment();

                destroy();
            } else {
                scheduleIdleCheck();
            }
        }
    };

    private void scheduleIdleCheck() {
        handler.postDelayed(idleCheck, 1000 * 60);
    }
}
