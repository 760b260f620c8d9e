// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK 19.x): the events of a
// banner, interstitial or native-ad load; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }
}
