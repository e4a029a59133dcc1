package unnamed;

/**
 * Stand-in for the billing library's Sku (a product's store details). The billing stand-in has no
 * store, so every product carries its id and the same placeholder price: "$0.99", 990000 micros,
 * USD.
 */
public class ProductDetails {
    public final String price = "$0.99";
    public final ProductInfo productInfo;
    public final PriceInfo priceInfo = new PriceInfo(990000, "USD");

    ProductDetails(String productId) {
        this.productInfo = new ProductInfo(productId);
    }

    public static class ProductInfo {
        public final String productId;

        ProductInfo(String productId) {
            this.productId = productId;
        }
    }

    public static class PriceInfo {
        public final long priceMicros;
        public final String currencyCode;

        PriceInfo(long priceMicros, String currencyCode) {
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }
    }
}
