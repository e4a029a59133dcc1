/*
 * Holds one named balance as a BigDecimal that starts at zero, and add and subtract replace it
 * with no lower bound, so it can go negative. Instances come only from CurrencyBuilder, whose
 * build registers each new currency with its GameData owner through addCurrency. Item.purchase and
 * Item.upgrade choose a price by the exact names currencyMain and currencyDonate.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

 class Currency implements Serializable {

    private final GameData owner;
    private String mName;

    // Fields
    private BigDecimal amount = BigDecimal.ZERO;

    private Currency(GameData owner0, String mName0) {
        owner = owner0;
        mName = mName0;
    }

    public String getName() {
        return mName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getAmountText() {
        // Floors to a whole number for display, so 12.9 shows as 12 and -0.5 as -1.
        return amount.setScale(0, RoundingMode.FLOOR).toPlainString();
    }

    @Override
    public String toString() {
        return mName + ": " + getAmountText();
    }

    // Methods
    public void add(BigDecimal increment) {
        amount = amount.add(increment);
    }

    public void subtract(BigDecimal decrement) {
        amount = amount.subtract(decrement);
    }

    void setAmount(BigDecimal amount0) {
        this.amount = amount0;
    }

    public static class CurrencyBuilder {
        private final GameData owner;
        private String mName = "Protein";

        public CurrencyBuilder(GameData o) {
            owner = o;
        }

        public CurrencyBuilder setName(String name) {
            mName = name;
            return this;
        }

        public Currency build() {
            Currency c = new Currency(owner, mName);
            owner.addCurrency(c);
            return c;
        }

    }
}
