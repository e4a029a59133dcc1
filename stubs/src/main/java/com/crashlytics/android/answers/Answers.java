/*
 * Only info-level logcat lines; Fabric's Answers uploads events instead.
 */
package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Fabric's Answers. Events go to logcat (tag "Answers") only.
 */
public class Answers {
    private static final String TAG = "Answers";
    private static final Answers instance = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        Log.i(TAG, event.toString());
    }
}
