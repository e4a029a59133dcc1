package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ads SDK's Native: only the native ad type the game sets.
 */
public class Native {
    private Native() {
    }

    public enum NativeAdType {
        NoVideo
    }
}
