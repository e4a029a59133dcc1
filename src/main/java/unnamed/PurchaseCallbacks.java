/*
 * The host side of DonateAdapter purchases: it starts the purchase, is told when it begins, and
 * receives purchases of instant items.
 */
package unnamed;

public interface PurchaseCallbacks {

    void onPurchased(Purchase purchase);
    void purchase(String skuType, String sku, String developerPayload, PurchaseCallback<Purchase> listener);
    void onPurchaseStarted();
}
