/*
 * Non-instant purchase whose effect and resources are chosen by a product key.
 */
package unnamed;

public class ProductDonateItem extends DonateItem {
    private final String productKey;

    public ProductDonateItem(final ProductDetails item, final String productKey) {
        super(item);

        this.productKey = productKey;
    }

    @Override
    void grant() {
        // "no_ads" and "no_timeout" each clear one flag; any other key grants nothing.
        switch (productKey) {
            case "no_ads":
                SkuHelper.clearFirstFlag();
                break;
            case "no_timeout":
                SkuHelper.clearSecondFlag();
                break;
        }
    }

    @Override
    int getIconResId() {
        return getResources().getIdentifier("activity_donate_item_" + productKey, "drawable", AppConstants.PACKAGE_NAME);
    }

    @Override
    int getTitleResId() {
        return getResources().getIdentifier("activity_donate_item_" + productKey, "string", AppConstants.PACKAGE_NAME);
    }

    @Override
    int getDescriptionResId() {
        // The description resource adds "_description" to the same name used for the title.
        return getResources().getIdentifier("activity_donate_item_" + productKey + "_description", "string", AppConstants.PACKAGE_NAME);
    }
}
