/*
 * Runs all set-up in its constructor using values from RateAppBuilder. It caps ad content at the
 * teen rating, saves the native ad unit id and tunes the shared RateDialogManager singleton. It
 * then stamps the install date once, increments the stored launch count and, unless skipAds is
 * set, starts a NativeAdLoader.
 */
package app.rating.ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.velvania.app.iscreenrecorder.R;

import java.util.Date;

/**
 * Configures the rate dialog, counts app launches and preloads the native ad.
 */
public class RateAppInitializer {

  public final boolean skipAds;
  public final AppCompatActivity context;
  public final RateResultCallback callback;

  public RateAppInitializer(RateAppBuilder builder, AdLoadListener adLoadListener) {
    context = builder.context;
    callback = builder.callback;
    skipAds = builder.skipAds;

    // Rebuilds the current global request configuration, so other settings already on it are kept
    // and only the maximum content rating changes.
    MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                    .build()
    );

    builder.context
            .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
            .putString("ad_native_id", builder.nativeAdId)
            .apply();

    RateDialogManager rateDialogManager = RateDialogManager.getInstance(context);
    // With installDays 0 and launchTimes 1, shouldShowRate passes both of these checks from the
    // first launch, because the counter below is already 1 by then; only the agree flag and the
    // 90-day remind window can block the dialog.
    rateDialogManager.installDays = 0;
    rateDialogManager.launchTimes = 1;
    rateDialogManager.remindDays = 90;
    rateDialogManager.layoutId = R.layout.lib_core_dialog_rate_app;
    rateDialogManager.callback = callback;

    // Remember the first launch date.
    if (rateDialogManager.appContext
            .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getLong("android_rate_install_date", 0L) == 0L) {
      SharedPreferences.Editor editor = rateDialogManager.appContext
              .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
      editor.putLong("android_rate_install_date", new Date().getTime());
      editor.apply();
    }

    Context appContext = rateDialogManager.appContext;
    // Read-increment-write: a stored 4 becomes 5, and a missing key reads as 0, so the first
    // launch stores 1.
    int launchTimes = appContext
            .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0) + 1;
    SharedPreferences.Editor editor = appContext
            .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
    editor.putInt("android_rate_launch_times", launchTimes);
    editor.apply();

    if (!skipAds)
      new NativeAdLoader(
              context,
              builder.nativeAdId,
              0,
              new NativeAdConfigCallback(this),
              builder.showNative,
              false,
              null);
  }

  /**
   * Collects constructor inputs; skipAds defaults to false and showNative to true, and only the
   * public fields can change them after construction.
   */
  public static class RateAppBuilder {
    public final AppCompatActivity context;
    public RateResultCallback callback;
    public String nativeAdId;
    public boolean skipAds = false;
    public boolean showNative = true;

    public RateAppBuilder(AppCompatActivity context, String nativeAdId, RateResultCallback callback) {
      this.context = context;
      this.nativeAdId = nativeAdId;
      this.callback = callback;
    }
  }
}
