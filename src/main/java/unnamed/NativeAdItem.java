package unnamed;

import com.appodeal.ads.NativeAd;

/**
 * Native ad row of the exercise list.
 */
public class NativeAdItem {
    public final NativeAd nativeAd;

    public NativeAdItem(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
