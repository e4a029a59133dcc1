package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ads SDK's NativeAd. The stand-in never has native ads
 * (Appodeal.getNativeAds returns an empty list), so nothing is asked of one.
 */
public interface NativeAd {
}
