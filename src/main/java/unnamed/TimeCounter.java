/*
 * Adds play time once a minute on one low-priority background thread, counting a minute only when
 * the screen is on and ForegroundTracker reports the app in the foreground. ForegroundTracker
 * starts and stops it along with the game, and start does nothing while a run is already
 * scheduled.
 */
package unnamed;

import com.galnotix.footballclicker.Game;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TimeCounter {

    private static volatile TimeCounter instance;

    /**
     * Both the initial wait and the gap are 60 s, and stop drops any partial wait. As a result, a
     * session shorter than a minute adds nothing.
     */
    private final int delay = 60000;
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1,
            new ThreadFactory() {
                private int threadNumber = 0;

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "Time Count Thread-" + threadNumber++);
                    thread.setPriority(Thread.MIN_PRIORITY);
                    return thread;
                }
            });

    private final TimeTicker ticker = new TimeTicker();

    private ScheduledFuture scheduledTask;

    private TimeCounter() {
    }

    public static synchronized TimeCounter getInstance() {
        if (instance == null) {
            synchronized (TimeCounter.class) {
                if (instance == null) {
                    instance = new TimeCounter();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (scheduledTask == null)
            scheduledTask = executor.scheduleWithFixedDelay(ticker,
                    delay, delay, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
            scheduledTask = null;
        }
    }

    static class TimeTicker implements Runnable {

        private TimeTicker() {
        }

        @Override
        public void run() {
            // Runs off the main thread. getInstance may attach the tracker through the application
            // context if it has not been attached yet.
            if (DisplayUtils.isScreenOn() && ForegroundTracker.getInstance(Game.getInstance().getApplicationContext()).isForeground()) {
                GameDataManager.getInstance().getStatsData().incrementPlayTime();

                AchievementManager.getInstance().checkTime();
            }
        }
    }
}
