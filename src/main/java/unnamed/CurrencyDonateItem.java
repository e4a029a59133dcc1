/*
 * Instant-delivery purchase that adds a fixed amount of donate currency; its icon and title
 * resources are found by level.
 */
package unnamed;

import java.math.BigDecimal;

public class CurrencyDonateItem extends DonateItem {
    final int level;
    final int amount;

    public CurrencyDonateItem(final ProductDetails item, final int level, final int amount) {
        super(item, true);

        this.level = level;
        this.amount = amount;
    }

    @Override
    void grant() {
        // Grants the fixed amount as donate currency.
        ExerciseShop.getInstance().addDonateCurrency(BigDecimal.valueOf(amount));
    }

    @Override
    int getIconResId() {
        // Example: level 2 looks up "activity_donate_item_currency_2"; getIdentifier returns 0 if
        // there is no such resource.
        return getResources().getIdentifier("activity_donate_item_currency_" + level, "drawable", AppConstants.PACKAGE_NAME);
    }

    @Override
    int getTitleResId() {
        return getResources().getIdentifier("activity_donate_item_currency_" + level, "string", AppConstants.PACKAGE_NAME);
    }

    @Override
    int getDescriptionResId() {
        // 0 means this item has no description resource.
        return 0;
    }
}
