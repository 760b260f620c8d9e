/*
 * Single shared listener that appends every loaded native ad to the nativeAds collection of the
 * AdManager singleton, keeping no state itself.
 */
package app.recorder2;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.rating.ads.AdManager;

public final class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public static final NativeAdLoadListener INSTANCE = new NativeAdLoadListener();

    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        AdManager.getInstance().nativeAds.add(unifiedNativeAd);
    }
}
