/*
 * Runs ExerciseShop's money tick every 1.5 s on one low-priority background thread, with
 * ForegroundTracker calling start and stop. start schedules only if nothing is scheduled. stop
 * cancels without interrupting a tick in progress and clears the handle so a later start can
 * reschedule.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MoneyCounter {

    private static volatile MoneyCounter instance;
    /**
     * A static tick count shared by every run and kept across stop and start.
     */
    private static long count;

    private final int delay = 1500;
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1,
            new ThreadFactory() {
                private int threadNumber = 0;

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "Money Count Thread-" + threadNumber++);
                    thread.setPriority(Thread.MIN_PRIORITY);
                    return thread;
                }
            });

    private final MoneyTicker ticker = new MoneyTicker();

    private ScheduledFuture scheduledTask;

    private MoneyCounter() { }

    public static MoneyCounter getInstance() {
        if (instance == null) {
            synchronized (MoneyCounter.class) {
                if (instance == null) {
                    instance = new MoneyCounter();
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

    static class MoneyTicker implements Runnable {

        private MoneyTicker() { }

        @Override
        public void run() {
            // The flag is true every third tick, and currencies are saved every 18 ticks (27 s).
            // The first tick sees 0 and saves. After that, count cycles through 1 to 18, flagging
            // 3, 6, ..., 18 and saving at 18.
            ExerciseShop.getInstance().tick(1.5, count % 3 == 0);

            if (count % 18 == 0) {
                count = 0;
                ExerciseShop.getInstance().saveCurrencies();
            }

            count++;
        }
    }
}
