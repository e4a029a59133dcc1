/*
 * Keeps a process-wide list of live activities in creation order, fed by Application lifecycle
 * callbacks once register has been called. The singleton's register builds a LifecycleRegistrar,
 * which on API 14 and above adds an activity when it is created and removes it when it is
 * destroyed. add and remove then notify each ActivityListener in mListeners. Both changes must run
 * on the main thread. getTopActivity returns the most recently created activity that has not yet
 * been destroyed.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    private final ArrayList<Activity> mActivities = new ArrayList<>();
    /**
     * A read-only view backed by mActivities, so it reflects every add and remove without copying.
     */
    private final List<Activity> readOnlyActivities = Collections.unmodifiableList(mActivities);

    private LifecycleRegistrar registrar;

    /**
     * Copy-on-write: each notification loop walks a snapshot, so changes to the list during a loop
     * do not throw.
     */
    private final List<ActivityListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Returns true only for the first call that installs callbacks; later calls, and calls below
     * API 14 where create returns null, return false and change nothing.
     */
    public boolean register(Application application) {
        if (registrar == null) {
            LifecycleRegistrar created = LifecycleRegistrar.create(application, this);
            if (created != null) {
                // Nothing is tracked until this runs, so activities created before register never
                // appear in the list.
                created.register();
                registrar = created;
                return true;
            }
        }
        return false;
    }

    public void add(Activity activity) {
        requireNonNull(activity);
        // Throws IllegalStateException off the main thread; mActivities is a plain ArrayList, so
        // all access to it stays on that one thread.
        checkMainThread(Looper.myLooper() == Looper.getMainLooper());
        // Duplicates are not rejected: adding the same activity twice keeps two entries.
        mActivities.add(activity);
        for (ActivityListener listener : mListeners) {
            listener.onActivityAdded(activity);
        }
    }

    public void remove(Activity activity) {
        requireNonNull(activity);
        checkMainThread(Looper.myLooper() == Looper.getMainLooper());
        // Listeners hear only about activities that were present; remove drops the first matching
        // entry.
        if (mActivities.remove(activity)) {
            for (ActivityListener listener : mListeners) {
                listener.onActivityRemoved(activity);
            }
        }
    }

    public Activity getTopActivity() {
        // The last element is the newest created activity still alive, which need not be the one
        // in the foreground; null when nothing is tracked.
        return readOnlyActivities.isEmpty() ? null : readOnlyActivities.get(readOnlyActivities.size() - 1);
    }

    private void checkMainThread(boolean isMainThread) {
        if (!isMainThread) {
            throw new IllegalStateException();
        }
    }

    private <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public interface ActivityListener {
        void onActivityAdded(Activity activity);
        void onActivityRemoved(Activity activity);
    }

    /**
     * The private constructor limits subclasses to classes nested here; create picks the
     * implementation for the running API level.
     */
    abstract static class LifecycleRegistrar {
        private LifecycleRegistrar() {
        }

        public abstract void register();

        public static LifecycleRegistrar create(Application application, ActivityTracker tracker) {
            if (Build.VERSION.SDK_INT < 14) {
                return null;
            }
            return new CallbackLifecycleRegistrar(application, tracker);
        }

        @TargetApi(14)
        static class CallbackLifecycleRegistrar extends LifecycleRegistrar {

            private final Application application;
            private final ActivityTracker tracker;

            public CallbackLifecycleRegistrar(Application application, ActivityTracker tracker) {
                this.application = application;
                this.tracker = tracker;
            }

            @Override
            public void register() {
                application.registerActivityLifecycleCallbacks(callbacks);
            }

            /**
             * Only creation and destruction update the tracker; the other lifecycle events are
             * ignored.
             */
            private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    tracker.add(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    tracker.remove(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            };
        }
    }
}
