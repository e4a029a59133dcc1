package unnamed;

public interface j {
    /**
     * Returns the lifecycle of the provider.
     */
    Lifecycle getLifecycle();
}
