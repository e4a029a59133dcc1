package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Appodeal ads SDK's Appodeal. No ad network is reached. Ad types are bit sets,
 * as in the SDK: INTERSTITIAL 3, BANNER_BOTTOM 8, REWARDED_VIDEO 128, NATIVE 512. A type that is
 * initialised or cached counts as loaded from then on, and its Loaded callback is posted on the
 * main looper. show posts Shown, then for a rewarded video Finished and Closed, for an
 * interstitial Closed; banners show nothing, and there are never native ads. Callbacks are those
 * set when the posted call runs.
 */
public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_BOTTOM = 8;
    public static final int REWARDED_VIDEO = 128;
    public static final int NATIVE = 512;

    private static int loadedTypes;
    private static final UserSettings userSettings = new UserSettings();

    private static volatile BannerCallbacks bannerCallbacks;
    private static volatile InterstitialCallbacks interstitialCallbacks;
    private static volatile RewardedVideoCallbacks rewardedVideoCallbacks;
    private static volatile NativeCallbacks nativeCallbacks;

    private Appodeal() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        cache(activity, adTypes);
    }

    /**
     * The consent flag changes nothing here.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        cache(activity, adTypes);
    }

    public static void cache(Activity activity, final int adTypes) {
        synchronized (Appodeal.class) {
            loadedTypes |= adTypes;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (has(adTypes, INTERSTITIAL) && interstitialCallbacks != null)
                    interstitialCallbacks.onInterstitialLoaded(false);
                if (has(adTypes, BANNER_BOTTOM) && bannerCallbacks != null)
                    bannerCallbacks.onBannerLoaded(50, false);
                if (has(adTypes, REWARDED_VIDEO) && rewardedVideoCallbacks != null)
                    rewardedVideoCallbacks.onRewardedVideoLoaded(false);
                if (has(adTypes, NATIVE) && nativeCallbacks != null)
                    nativeCallbacks.onNativeLoaded();
            }
        });
    }

    public static synchronized boolean isLoaded(int adTypes) {
        return has(loadedTypes, adTypes);
    }

    /**
     * Shows nothing unless the types are loaded. A rewarded video ends as watched to the end; the
     * reward is 0 and unnamed, as no placement is configured here.
     */
    public static boolean show(Activity activity, final int adTypes) {
        if (!isLoaded(adTypes)) return false;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoCallbacks rewarded = rewardedVideoCallbacks;
                if (has(adTypes, REWARDED_VIDEO) && rewarded != null) {
                    rewarded.onRewardedVideoShown();
                    rewarded.onRewardedVideoFinished(0, "");
                    rewarded.onRewardedVideoClosed(true);
                }
                InterstitialCallbacks interstitial = interstitialCallbacks;
                if (has(adTypes, INTERSTITIAL) && interstitial != null) {
                    interstitial.onInterstitialShown();
                    interstitial.onInterstitialClosed();
                }
            }
        });
        return true;
    }

    public static void hide(Activity activity, int adTypes) {
    }

    public static void onResume(Activity activity, int adTypes) {
    }

    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>();
    }

    public static UserSettings getUserSettings(Context context) {
        return userSettings;
    }

    public static void disableNetwork(Context context, String network) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void setBannerAnimation(boolean animate) {
    }

    public static void setAutoCacheNativeIcons(boolean autoCache) {
    }

    public static void setAutoCacheNativeMedia(boolean autoCache) {
    }

    public static void setNativeAdType(Native.NativeAdType type) {
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    private static boolean has(int types, int type) {
        return (types & type) == type;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
