package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the billing library's Inventory as used by an activity (with its Request,
 * Callback, Products and Product as InventoryRequest, InventoryCallback, InventoryResult and
 * Inventory), answered from InAppBilling's in-memory store: "inapp" is supported (unless a test
 * has called InAppBilling.markUnsupported), each requested SKU is listed with a placeholder price,
 * and owned purchases are those bought and not yet consumed.
 */
public class InventoryQuery {
    InventoryQuery() {
    }

    /**
     * Posts the result on the main looper.
     */
    public void query(final InventoryRequest request, final InventoryCallback callback) {
        InAppBilling.post(new Runnable() {
            @Override
            public void run() {
                callback.onQueryComplete(new InventoryResult(request));
            }
        });
    }

    public static class InventoryRequest {
        private final Map<String, List<String>> skus = new HashMap<>();

        private InventoryRequest() {
        }

        public static InventoryRequest builder() {
            return new InventoryRequest();
        }

        /**
         * Purchases of every type are always loaded, so this changes nothing.
         */
        public InventoryRequest withType(String productType) {
            return this;
        }

        public InventoryRequest withSkus(String productType, List<String> skuList) {
            skus.put(productType, new ArrayList<>(skuList));
            return this;
        }
    }

    public interface InventoryCallback {
        void onQueryComplete(InventoryResult result);
    }

    public static class InventoryResult {
        private final InventoryRequest request;

        InventoryResult(InventoryRequest request) {
            this.request = request;
        }

        public Inventory getInventory(String productType) {
            List<String> skus = request.skus.get(productType);
            return new Inventory(InAppBilling.isSupported(productType),
                    skus == null ? new ArrayList<String>() : skus);
        }
    }

    public static class Inventory {
        public final boolean supported;
        private final List<String> skus;

        Inventory(boolean supported, List<String> skus) {
            this.supported = supported;
            this.skus = skus;
        }

        /**
         * Null for a SKU that was not requested.
         */
        public ProductDetails getSkuDetails(String sku) {
            return supported && skus.contains(sku) ? new ProductDetails(sku) : null;
        }

        public boolean isPurchased(ProductDetails product) {
            return getPurchase(product, Purchase.PurchaseState.PURCHASED) != null;
        }

        public Purchase getPurchase(ProductDetails product, Purchase.PurchaseState state) {
            return supported ? InAppBilling.getOwned(product.productInfo.productId) : null;
        }
    }
}
