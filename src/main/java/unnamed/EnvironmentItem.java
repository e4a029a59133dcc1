/*
 * One environment level with price, effect, unlock count and owned flag, set through chained with
 * methods that each return the same object.
 */
package unnamed;

import java.math.BigDecimal;

public class EnvironmentItem {
    private final int index;
    public final String name;

    public BigDecimal price;
    float effect;
    public int itemsToUnlock;
    public boolean owned;

    EnvironmentItem(String name) {
        this.name = name;
        String[] parts = name.split("_");
        // The index is the number after the underscore minus one, e.g. environment_3 gives 2.
        index = Integer.parseInt(parts[1]) - 1;
    }

    EnvironmentItem withPrice(BigDecimal price) {
        this.price = price;

        return this;
    }

    EnvironmentItem withEffect(float effect) {
        this.effect = effect;

        return this;
    }

    EnvironmentItem withItemsToUnlock(int count) {
        this.itemsToUnlock = count;

        return this;
    }

    public EnvironmentItem withOwned(boolean owned) {
        this.owned = owned;

        return this;
    }
}
