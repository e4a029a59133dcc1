package unnamed;

import android.arch.lifecycle.MethodCallsLogger;

/**
 * Receives a result with the lifecycle owner and event it arrived under.
 */
public interface ResultCallback {

    void onResult(j lifecycleOwner,
                         Lifecycle.Event event,
                         boolean adLoaded,
                         MethodCallsLogger args);
}
