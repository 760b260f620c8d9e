/*
 * Toggles the holder's AdView by load outcome: a failed load sets it GONE so it takes no layout
 * space, and a successful load makes it VISIBLE again.
 */
package app.rating.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {

	public final BannerAdHolder holder;
	public BannerAdListener(final BannerAdHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		super.onAdFailedToLoad(loadAdError);
		holder.adView.setVisibility(View.GONE);
		// Logging happens only when the holder has a callback set.
		if (holder.callback != null){
			// The error code is only logged.
			Log.d("ErrorCode:", "code:" + loadAdError.getCode());
		}
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		holder.adView.setVisibility(View.VISIBLE);
	}
}
