package unnamed;

import android.app.Activity;

/**
 * Stand-in for the billing library's Checkout.forActivity and its ready listener
 * (BillingProviderCallback).
 */
public final class BillingProcessorFactory {
    private BillingProcessorFactory() {
    }

    public static BillingProcessor create(Activity activity, InAppBilling billing) {
        return new BillingProcessor();
    }

    public interface BillingProviderCallback {
        void onBilling(BillingClient billingClient);
    }
}
