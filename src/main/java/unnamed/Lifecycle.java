package unnamed;

import android.arch.lifecycle.LifecycleObserver;

public abstract class Lifecycle {

    public abstract void addObserver(LifecycleObserver observer);

    public abstract void removeObserver(LifecycleObserver observer);

    public abstract State getState();

    public enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY,
        ON_ANY
    }

    /**
     * isAtLeast relies on this declaration order, so it must not be reordered. For example,
     * RESUMED.isAtLeast(STARTED) is true and CREATED.isAtLeast(STARTED) is false.
     */
    public enum State {
        DESTROYED,

        INITIALIZED,

        CREATED,

        STARTED,

        RESUMED;

        /**
         * Compares if this State falls at or after the given state.
         *
         * @param state State to compare with
         * @return {@code true} if this State is at or after the given state.
         * {@code false} otherwise.
         */
        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }
}
