/*
 * Reacts to full-screen events of an app-open ad by updating AppOpenManager's shared state.
 * Showing sets the static isShowingAd flag, and dismissal clears the ad and the flag, stamps
 * loadTime and starts loading the next ad.
 */
package app.rating.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.velvania.irecorder.ads.AppOpenManager;

import app.utils.CommonUtils;

public class AppOpenAdCallback extends FullScreenContentCallback {

	public final AppOpenManager appOpenManager;
	public AppOpenAdCallback(final AppOpenManager appOpenManager) {
		super();
		this.appOpenManager = appOpenManager;
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		appOpenManager.appOpenAd = null;
		AppOpenManager.isShowingAd = false;
		appOpenManager.loadTime = CommonUtils.currentTime();
		appOpenManager.loadAd();
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {

	}

	@Override
	public void onAdShowedFullScreenContent() {
		AppOpenManager.isShowingAd = true;
	}
}
