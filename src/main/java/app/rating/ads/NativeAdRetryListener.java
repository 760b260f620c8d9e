package app.rating.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdRetryListener extends AdListener {

	public final NativeAdLoader adHolder;
	public NativeAdRetryListener(final NativeAdLoader adHolder) {
		super();
		this.adHolder = adHolder;
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		super.onAdFailedToLoad(loadAdError);
		// Retry only once until an ad has been loaded.
		if (!adHolder.adLoader.isLoading() && !adHolder.retryPending) {
			// The flag is set before the request starts, so a failing retry does not retry again.
			adHolder.retryPending = true;
			AdRequest adRequest = new AdRequest.Builder().build();
			adHolder.adLoader.loadAd(adRequest);
		}
	}
}
