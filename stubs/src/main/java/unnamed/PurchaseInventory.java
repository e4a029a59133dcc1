/*
 * Answers from InAppBilling's in-memory store: Request options change nothing, and "inapp" counts
 * as supported even after markUnsupported.
 */
package unnamed;

/**
 * Stand-in for the billing library's Inventory as loaded by the application-wide Checkout
 * (BillingCheckout.loadInventory), answered from InAppBilling's in-memory store.
 */
public final class PurchaseInventory {
    private PurchaseInventory() {
    }

    public static class Request {
        private Request() {
        }

        public static Request create() {
            return new Request();
        }

        public Request loadAllPurchases() {
            return this;
        }
    }

    public interface Callback {
        void onPurchaseInventory(Products products);
    }

    public static class Products {
        Products() {
        }

        public Product get(String productType) {
            return new Product(InAppBilling.IN_APP.equals(productType));
        }
    }

    public static class Product {
        public final boolean supported;

        Product(boolean supported) {
            this.supported = supported;
        }

        public boolean isPurchased(String sku) {
            return supported && InAppBilling.getOwned(sku) != null;
        }
    }
}
