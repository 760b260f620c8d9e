/*
 * Reacts to failed native ad loads by sending one more request on the shared AdLoader while no
 * load is in progress.
 */
package app.rating.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdRetryListener extends AdListener {

	public final NativeAdLoader loader;
	public NativeAdRetryListener(final NativeAdLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		super.onAdFailedToLoad(loadAdError);
		// Retry only once until an ad has been loaded.
		if (!loader.adLoader.isLoading() && !loader.retryPending) {
			// Set before the request, so a failure of this retry finds it true and stops.
			loader.retryPending = true;
			AdRequest adRequest = new AdRequest.Builder().build();
			loader.adLoader.loadAd(adRequest);
		}
	}
}
