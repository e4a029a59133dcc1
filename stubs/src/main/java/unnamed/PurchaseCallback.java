package unnamed;

/**
 * Stand-in for the billing library's RequestListener: the answer to a purchase or a consume.
 */
public interface PurchaseCallback<T> {
    void onSuccess(T result);

    void onError(int responseCode, Exception e);
}
