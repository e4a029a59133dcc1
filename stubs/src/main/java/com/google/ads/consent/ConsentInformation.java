package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads consent SDK's ConsentInformation. The device's location is
 * unknown here, so the request counts as in the EEA or unknown and the consent step shows.
 */
public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
