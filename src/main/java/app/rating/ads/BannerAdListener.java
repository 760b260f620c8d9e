package app.rating.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.screen.ui.ScreenFragmentHelper;

public class BannerAdListener extends AdListener {

	public final BannerAdHolder holder;
	public BannerAdListener(final BannerAdHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		super.onAdFailedToLoad(loadAdError);
		// Hides the banner on failure, so no empty slot stays on screen.
		holder.adView.setVisibility(View.GONE);
		BannerAdHolder.BannerAdCallback callback = holder.callback;
		if (callback != null){
			final int code = loadAdError.getCode();
			// The callback must be a ScreenFragmentHelper or this cast throws. The error code is
			// only logged.
			ScreenFragmentHelper helper = (ScreenFragmentHelper) callback;
			Log.d("ErrorCode:", "code:" + code);
		}
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// Shows the banner again after a load, since a failure earlier may have hidden it.
		holder.adView.setVisibility(View.VISIBLE);
		BannerAdHolder.BannerAdCallback callback = holder.callback;

		if (callback != null) {
			ScreenFragmentHelper helper = (ScreenFragmentHelper) callback;
		}
	}
}
