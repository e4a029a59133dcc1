package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Fabric's Crashlytics kit. Nothing is reported anywhere: logs, keys and exceptions
 * go to logcat (tag "Crashlytics") only.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}
