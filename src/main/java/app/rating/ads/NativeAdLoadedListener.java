package app.rating.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Keeps an arrived ad in AdManager's cache and clears retryPending, so a later failure may retry
 * once more.
 */
public final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
  public final NativeAdLoader loader;

  public NativeAdLoadedListener(NativeAdLoader loader) {
    this.loader = loader;
  }

  @Override
  public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
    AdManager.getInstance().nativeAds.add(unifiedNativeAd);
    // Only clears the flag when no request is in flight, so a retry still running keeps retries
    // blocked.
    if (!loader.adLoader.isLoading()) {
      loader.retryPending = false;
    }
  }
}
