/*
 * Models an item that can be bought level by level and upgraded once, paid in one of two
 * currencies chosen by name. purchase and upgrade check, in order, a null currency, the level or
 * upgrade state, the currency name and the balance, and only then debit the currency, so any
 * non-OK result leaves the balance untouched. Prices grow geometrically with level. accumulated is
 * rescaled by accumulate and raised by a successful upgrade. The price multipliers and accumulated
 * start unset, so they must be assigned before any cost, accumulate or upgrade call.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class Item implements Serializable {

    // Fields
    BigDecimal mainPriceMultiplier;
    BigDecimal donatePriceMultiplier;
    BigDecimal mainPrice = BigDecimal.ONE;
    BigDecimal donatePrice = BigDecimal.ONE;
    BigDecimal mainUpgradeCost = BigDecimal.ONE;
    BigDecimal donateUpgradeCost = BigDecimal.ONE;
    BigDecimal upgradeIncrement = BigDecimal.ONE;

    private BigDecimal lastMultiplier = BigDecimal.ONE;

    /**
     * The total amount the item is accumulating.
     */
    BigDecimal accumulated;

    /**
     * Item's name to be displayed in the game
     */
    private String name = "Nameless Item";

    long level = 0;
    long maxLevel = Long.MAX_VALUE;
    private boolean upgraded;
    private final GameData owner;

    Item(GameData owner) {
        this.owner = owner;
    }

    Item(GameData owner, String name0) {
        this.owner = owner;
        setName(name0);
    }

    public String getName() {
        return name;
    }

    public void setName(String name0) {
        if (name0 != null && !name0.isEmpty()) {
            name = name0;
        } else {
            throw new RuntimeException("Item name cannot be null or empty");
        }
    }

    public BigDecimal getAccumulated() {
        return accumulated;
    }

    public BigDecimal getMainCost() {
        // Cost is price × multiplier^level, floored. With price 10, multiplier 1.15 and level 2,
        // this is 10 × 1.3225 = 13.225, giving 13. The level is cast to int, and pow accepts only
        // 0 to 999999999, so a higher level throws ArithmeticException.
        return mainPrice
                .multiply(mainPriceMultiplier.pow((int) level))
                .setScale(0, RoundingMode.FLOOR);
    }

    /**
     * Uses the same formula as the main cost but rounds up, so price 10, multiplier 1.15 and level
     * 2 give 13.225, charged as 14.
     */
    public BigDecimal getDonateCost() {
        return donatePrice
                .multiply(donatePriceMultiplier.pow((int) level))
                .setScale(0, RoundingMode.UP);
    }

    public BigDecimal getMainUpgradeCost() {
        return mainUpgradeCost;
    }

    public BigDecimal getDonateUpgradeCost() {
        return donateUpgradeCost;
    }

    public BigDecimal getUpgradeIncrement() {
        return upgradeIncrement;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public boolean isAdvanced() {
        // An item counts as advanced from level 15 onward.
        return level >= 15;
    }

    public long getLevel() {
        return level;
    }

    // Methods
    void accumulate(BigDecimal multiplier) {
        // Removes the previous multiplier and applies the new one, both at one decimal place. For
        // example, 10.0 with last multiplier 1 and new multiplier 2 gives 20.0, and a later call
        // with 3 divides by 2 back to 10.0 and yields 30.0. A multiplier of zero would make the
        // next call's divide throw.
        accumulated = accumulated.divide(lastMultiplier, 1, RoundingMode.HALF_UP);
        accumulated = accumulated.multiply(multiplier);
        accumulated = accumulated.setScale(1, RoundingMode.HALF_UP);
        // Remembered so that the next call can divide this multiplier back out.
        lastMultiplier = multiplier;
    }

    /**
     * Indicate that the item has been upgraded.
     */
    void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
        if (upgraded) {
            // The increment is added on top of the already scaled value, and a later accumulate
            // scales it with the rest. Calling this with true again adds it again, which upgrade
            // prevents through its upgraded check.
            accumulated = accumulated.add(upgradeIncrement);
        }
    }

    PurchaseResult purchase(Currency currency) {
        if (currency == null) {
            throw new IllegalArgumentException("Currency cannot be null");
        }

        if (level >= maxLevel) {
            return PurchaseResult.MAX_LEVEL_REACHED;
        }

        BigDecimal cost = null;
        String name = currency.getName();
        switch (name) {
            case "currencyMain":
                cost = getMainCost();
                break;
            case "currencyDonate":
                cost = getDonateCost();
                break;
            default:
                break;
        }

        if (cost == null) {
            return PurchaseResult.WRONG_CURRENCY;
        }

        // A balance equal to the cost is enough: amount 13 against cost 13 gives signum 0, and the
        // purchase goes ahead.
        if (currency.getAmount()
                .subtract(cost).signum() < 0) {
            return PurchaseResult.INSUFFICIENT_FUNDS;
        }

        currency.subtract(cost);
        // The level rises only after payment, and the max-level check above means incrementLevel
        // always advances here.
        incrementLevel();
        return PurchaseResult.OK;
    }

    PurchaseResult upgrade(Currency currency) {
        if (currency == null) {
            throw new IllegalArgumentException("Currency cannot be null");
        }

        // The upgrade can be bought only once while the flag stays true.
        if (upgraded) {
            return PurchaseResult.ALREADY_UPGRADED;
        }

        BigDecimal minimumPayment = null;
        String name = currency.getName();
        switch (name) {
            case "currencyMain":
                minimumPayment = mainUpgradeCost;
                break;
            case "currencyDonate":
                minimumPayment = donateUpgradeCost;
                break;
            default:
                break;
        }

        if (minimumPayment == null) {
            return PurchaseResult.WRONG_CURRENCY;
        }

        if (currency.getAmount() // amount to pay with
        .subtract(minimumPayment) // minimum payment
        .signum() < 0) {
            return PurchaseResult.INSUFFICIENT_FUNDS;
        }

        currency.subtract(minimumPayment);
        setUpgraded(true);
        return PurchaseResult.OK;
    }

    void setLevel(long level) {
        // Out-of-range values are clamped rather than rejected, so -5 becomes 0 and anything above
        // maxLevel becomes maxLevel.
        if (level < 0) {
            level = 0;
        } else if (level > maxLevel) {
            level = maxLevel;
        }

        this.level = level;
    }

    void incrementLevel() {
        if (level < maxLevel) {
            level++;
        }
    }

    GameData getOwner() {
        return owner;
    }

}
