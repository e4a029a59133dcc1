package unnamed;

public interface j {
    /**
     * Returns the lifecycle of the provider.
     */
    h getLifecycle();
}
