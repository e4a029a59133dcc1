/*
 * Base for purchasable items. It copies the product id, display price, numeric price and currency
 * from the store details at construction, and subclasses supply the grant action and resource ids.
 * purchased is a mutable flag set from outside, false until setPurchased is called.
 */
package unnamed;

import android.content.res.Resources;

import com.galnotix.footballclicker.Game;

public abstract class DonateItem {
    private final boolean instant;
    private final String productId;
    private final String price;
    private final float priceValue;
    private final String currency;
    private boolean purchased;

    /**
     * Items built this way are not instant.
     */
    DonateItem(final ProductDetails item) {
        this(item, false);
    }

    DonateItem(final ProductDetails item, final boolean instant) {
        this.price = item.price;
        this.productId = item.productInfo.productId;
        // Example: 1990000 micros gives 1.99.
        this.priceValue = item.priceInfo.priceMicros / 1000000f; // micro-units to currency units
        this.currency = item.priceInfo.currencyCode;
        this.instant = instant;
    }

    boolean isInstant() {
        return instant;
    }

    public void setPurchased(final boolean purchased) {
        this.purchased = purchased;
    }

    abstract void grant();

    abstract int getIconResId();

    abstract int getTitleResId();

    abstract int getDescriptionResId();

    String getProductId() {
        return productId;
    }

    boolean isPurchased() {
        return purchased;
    }

    String getPrice() {
        return price;
    }

    float getPriceValue() {
        return priceValue;
    }

    String getCurrency() {
        return currency;
    }

    /**
     * Resources come from the game's global context, so no Context has to be passed in.
     */
    Resources getResources() {
        return Game.getInstance().getContext().getResources();
    }
}
