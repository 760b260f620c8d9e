/*
 * Builds and immediately starts one native ad request from its constructor, with video muted at
 * start. Loaded ads go to NativeAdLoadedListener, and failures go to NativeAdRetryListener, which
 * may request once more.
 */
package app.rating.ads;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import app.recorder.AppUtils;

public class NativeAdLoader {

  public final AppCompatActivity context;
  public final String adUnitId;
  public AdLoader adLoader;
  /**
   * Shared with both listeners: set when a retry is sent, and cleared when an ad arrives while the
   * loader is idle.
   */
  public boolean retryPending = false;

  public NativeAdLoader(AppCompatActivity context, String adUnitId, int id, NativeAdLoaderCallback callback, boolean absoluteSize, boolean includeMediaView, NativeAdRetryListener listener) {
    this.context = context;
    this.adUnitId = adUnitId;

    // When the never_show_exit_dialog preference is true, nothing is requested and adLoader stays
    // null.
    if (!AppUtils.getRatePrefs(context).getBoolean("never_show_exit_dialog", false)) {
      VideoOptions videoOptions = new VideoOptions.Builder()
              .setStartMuted(true)
              .build();
      NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
      adLoader = new AdLoader.Builder(context, adUnitId)
              .forUnifiedNativeAd(new NativeAdLoadedListener(this))
              .withAdListener(new NativeAdRetryListener(this))
              .withNativeAdOptions(adOptions)
              .build();
      AdRequest adRequest = new AdRequest.Builder().build();
      adLoader.loadAd(adRequest);
    }
  }

  public interface NativeAdLoaderCallback {

  }
}
