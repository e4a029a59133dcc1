package unnamed;

/**
 * Stand-in for the billing library's Purchase: a purchase made through the billing stand-in
 * (InAppBilling), known by its token.
 */
public class Purchase {
    public final String purchaseToken;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public enum PurchaseState {
        PURCHASED
    }
}
