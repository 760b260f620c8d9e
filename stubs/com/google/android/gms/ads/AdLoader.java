// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK 19.x): native-ad loader
// whose loads always answer "no fill" to the AdListener given to its builder.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Unlike the SDK, no ad is ever requested: the builder ignores everything but the ad listener, and
 * each load only posts "no fill" to it.
 */
public class AdLoader {
    private final AdListener mAdListener;
    private boolean mLoading;

    private AdLoader(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        mLoading = true;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(NoFill.error());
                }
            }
        });
    }

    public boolean isLoading() {
        return mLoading;
    }

    public static class Builder {
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mAdListener);
        }
    }
}
