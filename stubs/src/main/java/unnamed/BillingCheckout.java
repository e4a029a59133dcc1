package unnamed;

/**
 * Stand-in for the billing library's application-wide Checkout. It answers from InAppBilling's
 * in-memory store (see there).
 */
public class BillingCheckout {
    private BillingCheckout() {
    }

    public static BillingCheckout forApplication(InAppBilling billing) {
        return new BillingCheckout();
    }

    public void start() {
    }

    /**
     * Posts the products on the main looper: "inapp" is supported, with what is owned right now.
     */
    public void loadInventory(PurchaseInventory.Request request, final PurchaseInventory.Callback callback) {
        InAppBilling.post(new Runnable() {
            @Override
            public void run() {
                callback.onPurchaseInventory(new PurchaseInventory.Products());
            }
        });
    }
}
