package unnamed;

import android.content.Intent;

/**
 * Stand-in for the billing library's ActivityCheckout. No purchase screen is shown: purchase
 * answers from InAppBilling's in-memory store (see there), so start, stop, purchaseStarted and
 * activity results have nothing to do.
 */
public class BillingProcessor {
    BillingProcessor() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void purchaseStarted() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void purchase(String productType, String sku, String developerPayload, PurchaseCallback<Purchase> callback) {
        InAppBilling.purchase(productType, sku, callback);
    }

    public InventoryQuery getInventoryQuery() {
        return new InventoryQuery();
    }

    /**
     * Posts the callback on the main looper with a BillingClient.
     */
    public void execute(final BillingProcessorFactory.BillingProviderCallback callback) {
        InAppBilling.post(new Runnable() {
            @Override
            public void run() {
                callback.onBilling(new BillingClient());
            }
        });
    }
}
