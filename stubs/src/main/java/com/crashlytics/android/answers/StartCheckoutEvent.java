/*
 * Attributes only feed the logcat line, in the order first put; nothing is uploaded.
 */
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Fabric's StartCheckoutEvent: its attributes, logged by Answers.
 */
public class StartCheckoutEvent {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        attributes.put("totalPrice", totalPrice);
        return this;
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        attributes.put("currency", currency);
        return this;
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        attributes.put("itemCount", itemCount);
        return this;
    }

    @Override
    public String toString() {
        return "startCheckout " + attributes;
    }
}
