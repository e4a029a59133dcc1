package unnamed;

/**
 * Receives a result with the lifecycle owner and event it arrived under.
 */
public interface ResultCallback {

    void onResult(LifecycleOwner lifecycleOwner,
                         Lifecycle.Event event,
                         boolean adLoaded,
                         CallbackArgs args);
}
