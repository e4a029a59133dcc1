package unnamed;

/**
 * Stand-in for the billing library's BillingRequests: consumes owned purchases in InAppBilling's
 * in-memory store.
 */
public class BillingClient {
    BillingClient() {
    }

    /**
     * Succeeds when the token belongs to an owned purchase, which is then no longer owned; fails
     * otherwise. The answer is posted on the main looper.
     */
    public void consume(String purchaseToken, PurchaseCallback<Object> callback) {
        InAppBilling.consume(purchaseToken, callback);
    }
}
