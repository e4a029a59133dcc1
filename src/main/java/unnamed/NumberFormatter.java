package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatter {

    private final int decimalPlaces;
    private final String[] suffixes;

    private String value = ""; // the base value to format

    // Decimals
    private final String decimalSeparator;
    private final boolean hasDecimals;

    // Suffixes
    private final boolean compact;

    // Grouping
    private final boolean grouping;
    private final String groupSeparator;

    private NumberFormatter(NumberFormatBuilder builder) {
        grouping = builder.grouping;
        groupSeparator = builder.groupSeparator;

        hasDecimals = builder.hasDecimals;
        decimalPlaces = builder.decimalPlaces;
        decimalSeparator = builder.decimalSeparator;

        compact = builder.compact;
        suffixes = builder.suffixes;
    }

    /**
     * Sets the base value to format; null is treated as an empty string.
     */
    public void setValue(String v0) {
        value = v0;
        if (value == null) {
            value = "";
        }
    }

    /**
     * Generate a formatted string of the base value.
     * Compact representation has priority over grouped representation.
     */
    @Override
    public String toString() {
        String val = value;
        // Compact takes priority, and grouping is used only when compact is off.
        if (compact) {
            val = compact(val);
        } else if (grouping) {
            val = group(val);
        }

        return val;
    }

    private String compact(String val) {
        // Lengths count the characters before a decimal point, so a fraction is not counted.
        int length = val.indexOf('.') < 0 ? val.length() : val.indexOf('.');
        if (length < 4) {
            // Too short to compact.
            return val;
        }
        // There are more elements. Split value per each 3 digits.
        int start = (length % 3);
        if (start == 0) {
            start = 3;
        }
        String res = val.substring(0, start);
        if (hasDecimals) {
            // Append separator and digits
            res = res + decimalSeparator;
            // Decimals are cut from the following digits, not rounded, and stop at the end of the
            // value, so "1289" with 2 places gives "1.28".
            int end = Math.min(decimalPlaces, length - start) + start;
            res = res + val.substring(start, end);
        }

        if (suffixes != null) {
            // Append suffix.
            int suffixIndex = (length - 1) / 3;
            // Past the last suffix (length 37 and up) the number is shown without a suffix.
            if (suffixIndex > 0 && suffixIndex <= suffixes.length) {
                res = res + suffixes[suffixIndex - 1];
            }
        }
        return res;
    }

    // Methods
    private String group(String val) {
        // Works from the right so each insert only shifts characters already passed, so "1234567"
        // gives "1234,567", then "1,234,567". Values of 3 characters or fewer are left unchanged.
        final int index = val.length() - 3;
        for (int i = index; i > 0; i--) {
            if (((index - i) % 3) == 0) {
                val = val.substring(0, i)
                        + groupSeparator
                        + val.substring(i);
            }
        }

        return val;
    }

    public static abstract class NumberFormatBuilder {

        // General fields
        // Grouping
        private boolean grouping = true;
        private String groupSeparator = ",";

        // Decimals
        private boolean hasDecimals = false;
        private int decimalPlaces = 2;
        private String decimalSeparator;

        // Compact
        private boolean compact = true; // Compact takes priority over thousand separator
        private String[] suffixes = {
                "K", "M", "B", "T", "q", "Q",
                "s", "S", "O", "N", "D"
        };

        /**
         * The constructor is private, so only the builders nested in this class can extend it.
         */
        private NumberFormatBuilder() {
        }

        public NumberFormatBuilder enableCompact() {
            compact = true;

            return this;
        }

        public NumberFormatBuilder enableGrouping() {
            return setGroupSeparator(",");
        }

        public NumberFormatBuilder setGroupSeparator(String groupSeparator0) {
            grouping = true;
            groupSeparator = groupSeparator0;
            return this;
        }

        public NumberFormatBuilder setDecimals(int decimalPlaces0) {
            return setDecimalsWithSeparator(decimalPlaces0, ".");
        }
        
        public NumberFormatBuilder setDecimalsWithSeparator(
                int decimalPlaces0, String dec) {
                
            hasDecimals = true;
            decimalPlaces = decimalPlaces0;
            decimalSeparator = dec;

            return this;
        }
        
        public abstract NumberFormatter build();
    }

    // CONCRETE FORMATTER

    /**
     * A NumberFormatBuilder for the amount of a currency.
     */
    public static class CurrencyFormatBuilder extends NumberFormatBuilder {

        private Currency currency;
        
        @Override
        public NumberFormatter build() {
            return buildCurrencyFormatter();
        }

        public CurrencyFormatBuilder(Currency currency) {
            super();
            this.currency = currency;
        }

        public CurrencyFormatter buildCurrencyFormatter() {
            return new CurrencyFormatter(this, currency);
        }
    }

    static class CurrencyFormatter extends NumberFormatter {
        private final Currency currency;

        private CurrencyFormatter(NumberFormatBuilder b, Currency c) {
            super(b);

            currency = c;
        }

        @Override
        public String toString() {
            // Time to process the string
            setValue(currency.getAmount()
                    .setScale(0, RoundingMode.FLOOR)
                    .toString());

            return super.toString();
        }
    }

    /**
     * A NumberFormatBuilder for BigDecimals.
     */
    public static class DecimalFormatBuilder extends NumberFormatBuilder {

        private BigDecimal amount;

        public DecimalFormatBuilder(BigDecimal amount) {
            super();
            this.amount = amount;
        }

        @Override
        public NumberFormatter build() {
            return buildDecimalFormatter();
        }

        public DecimalFormatter buildDecimalFormatter() {
            // Allow the builder to pass itself into the formatter.
            return new DecimalFormatter(this, amount);
        }
    }

    public static class DecimalFormatter extends NumberFormatter {
        private final BigDecimal amount;

        DecimalFormatter(NumberFormatBuilder b, BigDecimal d) {
            super(b);
            this.amount = d;
        }

        @Override
        public String toString() {
            // Time to process the string
            // Initialization of the base value
            setValue(amount.toPlainString()); // String

            return super.toString();
        }
    }

    /**
     * A NumberFormatBuilder for the main cost of an item.
     */
    public static class ItemFormatBuilder extends NumberFormatBuilder {

        private Item item;

        public ItemFormatBuilder(Item item) {
            super();
            this.item = item;
        }

        @Override
        public NumberFormatter build() {
            return buildItemFormatter();
        }

        public ItemFormatter buildItemFormatter() {
            return new ItemFormatter(this, item);
        }
    }

    public static class ItemFormatter extends NumberFormatter {

        private final Item item;

        private ItemFormatter(NumberFormatBuilder b, Item item) {
            super(b);
            this.item = item;
        }

        @Override
        public String toString() {
            // Time to process the string
            // Initialization of the base value
            setValue(item.getMainCost().toPlainString());

            return super.toString();
        }
    }

}
