/*
 * Supplies the six currency product ids and holds two process-wide flags that start true and,
 * within this class, can only be cleared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class SkuHelper {
    private static boolean firstFlag = true;
    private static boolean secondFlag = true;

    public static ArrayList<String> getSkus() {
        String[] skus;

        skus = new String[]{"sku_currency_1", "sku_currency_2", "sku_currency_3", "sku_currency_4", "sku_currency_5", "sku_currency_6"};

        // A new ArrayList each call, so callers may change it without affecting later calls.
        return new ArrayList<>(Arrays.asList(skus));
    }

    public static void clearFirstFlag() {
        firstFlag = false;
    }

    public static boolean isFirstFlag() {
        return firstFlag;
    }

    public static void clearSecondFlag() {
        secondFlag = false;
    }

    public static boolean isSecondFlag() {
        return secondFlag;
    }
}
