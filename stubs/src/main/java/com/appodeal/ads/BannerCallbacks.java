package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ads SDK's BannerCallbacks.
 */
public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerClicked();
}
