/*
 * Creates an AdView for the given activity, adds it to the supplied container and makes it
 * visible; BannerAdListener later hides or shows it by load result.
 */
package app.rating.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

public class BannerAdHolder {
	public Activity activity;
	public BannerAdCallback callback;
	public AdView adView;

	public BannerAdHolder(final Activity activity, final FrameLayout container) {
		this.activity = activity;
		adView = new AdView(activity);
		container.addView(adView);
		adView.setVisibility(View.VISIBLE);
	}

	public interface BannerAdCallback {

	}
}
