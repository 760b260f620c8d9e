/*
 * Wraps a single InterstitialAd from the Mobile Ads SDK. loadAd installs a listener and requests
 * an ad, and that listener requests a fresh ad whenever a shown ad closes. showAd either shows a
 * loaded ad or starts loading one.
 */
package app.rating.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdManager {
	
	public InterstitialAd interstitialAd;
    /**
     * Epoch milliseconds of the last show; 0 means never shown.
     */
    public long lastShownTime = 0;
    public Context context;

    /**
     * Sets no ad unit id; the two-argument constructor is the one that configures it.
     */
    public InterstitialAdManager(Context context) {

        this.context = context;
        interstitialAd = new InterstitialAd(context);
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Each call installs a new listener, replacing the previous one on the same ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Preloads the next ad as soon as the user closes one, so showAd usually finds one
                // ready.
                InterstitialAdManager.this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        interstitialAd.loadAd(adRequest);
    }

    public void showAd() {
        if (interstitialAd.isLoaded()) {
            long sinceLastShown = System.currentTimeMillis() - lastShownTime;
            if (sinceLastShown > 0) {
                interstitialAd.show();
                lastShownTime = System.currentTimeMillis();
            }
        } else
            loadAd();
    }

    public InterstitialAdManager(Context context,String adUnitId) {

        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
    }
    
}
