package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the in-app billing library's Billing (the Checkout library), and the store that
 * the other billing stand-ins (BillingCheckout, BillingProcessor, BillingClient, InventoryQuery,
 * PurchaseInventory) answer from. No store is reached and nothing is paid: "inapp" is supported,
 * each requested SKU is listed with a placeholder price, nothing is owned, and a purchase ends in
 * onError. Only a test's own call to markBought marks a SKU paid for; a purchase of it then
 * succeeds and the SKU is owned until its purchase is consumed. Only a test's own call to
 * markUnsupported makes an activity's inventory (InventoryQuery) answer that "inapp" is
 * unsupported. The state is kept in memory and starts empty (and supported) with each InAppBilling
 * (the game makes one per application). The configuration's public key is never asked for.
 * Callbacks are posted on the main looper.
 */
public class InAppBilling {
    static final String IN_APP = "inapp";

    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Set<String> paidSkus = new HashSet<>();
    /** Owned purchases by SKU. */
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static int purchaseCount;
    private static boolean unsupported;

    public InAppBilling(Context context, Configuration configuration) {
        synchronized (InAppBilling.class) {
            paidSkus.clear();
            owned.clear();
            unsupported = false;
        }
    }

    /**
     * For tests: marks the SKU as paid for, so that a purchase of it succeeds.
     */
    public static synchronized void markBought(String sku) {
        paidSkus.add(sku);
    }

    /**
     * For tests: makes an activity's inventory answer that in-app billing is unsupported, as on a
     * device without the store.
     */
    public static synchronized void markUnsupported() {
        unsupported = true;
    }

    static synchronized boolean isSupported(String productType) {
        return IN_APP.equals(productType) && !unsupported;
    }

    static synchronized Purchase getOwned(String sku) {
        return owned.get(sku);
    }

    static void purchase(String productType, String sku, final PurchaseCallback<Purchase> callback) {
        final int error;
        final Purchase purchase;
        synchronized (InAppBilling.class) {
            if (!IN_APP.equals(productType)) error = BILLING_UNAVAILABLE;
            else if (owned.containsKey(sku)) error = ITEM_ALREADY_OWNED;
            else if (!paidSkus.contains(sku)) error = USER_CANCELED;
            else error = 0;

            purchase = error == 0 ? new Purchase("purchase-" + (++purchaseCount) + "-" + sku) : null;
            if (purchase != null) owned.put(sku, purchase);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) callback.onSuccess(purchase);
                else callback.onError(error, new Exception("Billing stand-in: purchase not paid (response " + error + ")"));
            }
        });
    }

    static void consume(String purchaseToken, final PurchaseCallback<Object> callback) {
        boolean found = false;
        synchronized (InAppBilling.class) {
            for (Map.Entry<String, Purchase> entry : owned.entrySet()) {
                if (entry.getValue().purchaseToken.equals(purchaseToken)) {
                    owned.remove(entry.getKey());
                    found = true;
                    break;
                }
            }
        }
        final boolean consumed = found;
        post(new Runnable() {
            @Override
            public void run() {
                if (consumed) callback.onSuccess(null);
                else callback.onError(ITEM_NOT_OWNED, new Exception("Billing stand-in: nothing owned with this token"));
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface Configuration {
        String getPublicKey();
    }
}
