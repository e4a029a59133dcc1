package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ads SDK's NativeCallbacks.
 */
public interface NativeCallbacks {
    void onNativeLoaded();

    void onNativeFailedToLoad();

    void onNativeShown(NativeAd nativeAd);

    void onNativeClicked(NativeAd nativeAd);
}
