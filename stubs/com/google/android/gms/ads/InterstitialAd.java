// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK 19.x): loads always
// answer "no fill", so it is never loaded and never shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NoFill.report(mAdListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
