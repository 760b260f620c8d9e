/*
 * Gathers static helpers used across the recorder: pixel and distance math, reads and writes of
 * the screen_record and rating preference files, toast, snackbar and message display,
 * EasyPermissions wrappers, ffmpeg argument builders for trimming, speed change and music mixing,
 * and an intent launcher. Two shared singletons live here, the interstitial ad manager and the
 * Firebase Analytics instance. The ad manager is null until initInterstitialAd runs, so the show
 * helpers do nothing before then. The analytics instance is created lazily on the first logEvent
 * call.
 */
package app.recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import android.Manifest;
import android.app.AppOpsManager;
import android.media.MediaMetadataRetriever;
import android.os.Process;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;

import app.rating.ads.InterstitialAdManager;
import app.recorder.core.capture.ScreenRecorder;

public final class AppUtils {
    /**
     * Set by initInterstitialAd; both show helpers check it for null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static InterstitialAdManager interstitialAd;

    /**
     * Scales by densityDpi/160, the baseline density; e.g. 10dp at 480 dpi gives 3.0*10 = 30 px,
     * while 10dp at 420 dpi gives 26.25, which the cast truncates to 26.
     */
    public static int dpToPx(float dp, Context c) {
        return (int) (((float) c.getResources().getDisplayMetrics().densityDpi / 160.0f) * dp);
    }

    /**
     * Euclidean distance; e.g. from (0,0) to (3,4) gives sqrt(9+16) = 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1)));
    }

    /**
     * When nothing is stored under audio, falls back to the name of AUDIO on API 29 and later and
     * to MIC below that.
     */
    public static String getAudioSource(Context c) {
        ScreenRecorder.AudioType source = Build.VERSION.SDK_INT >= 29 ? ScreenRecorder.AudioType.AUDIO : ScreenRecorder.AudioType.MIC;
        return c.getSharedPreferences("screen_record", Context.MODE_PRIVATE).getString("audio", source.name());
    }

    /**
     * Mode 0 is MODE_PRIVATE, so these reads use the same screen_record file as the writers below;
     * the camera button defaults to off.
     */
    public static boolean isCameraButtonEnabled(Context c) {
        return c.getSharedPreferences("screen_record", 0).getBoolean("camera_button", false);
    }

    /**
     * The floating button defaults to on when the key is unset.
     */
    public static boolean isFloatButtonEnabled(Context c) {
        return c.getSharedPreferences("screen_record", 0).getBoolean("float_button", true);
    }

    /**
     * Defaults to 0 when unset; setResolutionIndex writes the same key.
     */
    public static int getResolutionIndex(Context c) {
        return c.getSharedPreferences("screen_record", 0).getInt("index_res", 0);
    }

    public static String getFileNamePrefix(Context c) {
        return c.getSharedPreferences("screen_record", 0).getString("name_prefix", "recording");
    }

    public static int getOrientation(Context c) {
        return c.getSharedPreferences("screen_record", 0).getInt("orientation", 0);
    }

    /**
     * The rating file is separate from screen_record; setRateAgreed writes its agree flag.
     */
    public static SharedPreferences getRatePrefs(Context c) {
        return c.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }

    public static int getTimeLimit(Context c) {
        return c.getSharedPreferences("screen_record", 0).getInt("settimelimit", 1);
    }

    /**
     * setPackage limits the handler to the Play Store app, and NEW_TASK lets a non-Activity
     * context start it; if the app is missing, startActivity throws and the exception is only
     * printed.
     */
    public static void openStoreListing(Context c) {
        final String appPackageName = c.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setPackage("com.android.vending");
            c.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Created lazily by logEvent from the application instance, and reset to null after an
     * OutOfMemoryError so the next call tries again.
     */
    public static FirebaseAnalytics analytics;

    /**
     * Each event carries a single string parameter. Exceptions are printed and swallowed, so a
     * failed log does not reach the caller.
     */
    public static void logEvent(String eventName, String paramKey, String paramValue) {
        try {
            if (analytics == null)
                analytics = FirebaseAnalytics.getInstance(ScreenCaptureApplication.instance);
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(paramKey, paramValue);
                analytics.logEvent(eventName, bundle);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            analytics = null;
        }
    }

    /**
     * apply() writes to disk asynchronously, but later reads of this file see the new value at
     * once.
     */
    public static void setRateAgreed(Context c, boolean agreed) {
        SharedPreferences prefs = c.getSharedPreferences("android_rate_pref_file", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("android_rate_is_agree_show_dialog", agreed);
        editor.apply();
    }

    public static void setAudioSource(Context c, String audioSource) {
        c.getSharedPreferences("screen_record", 0).edit().putString("audio", audioSource).apply();
    }

    public static void setResolutionIndex(Context c, int index) {
        c.getSharedPreferences("screen_record", 0).edit().putInt("index_res", index).apply();
    }

    public static void setResolutionText(Context c, String text) {
        c.getSharedPreferences("screen_record", 0).edit().putString("text_resolution", text).apply();
    }

    public static void setExtraSaveVideoPath(Context c, String path) {
        c.getSharedPreferences("screen_record", 0).edit().putString("extra_save_video_path", path).apply();
    }

    /**
     * Shows whatever the manager holds, without the interval check of showAdIfReady.
     */
    public static void showInterstitial() {
        if (interstitialAd != null)
            interstitialAd.showAd();
    }

    // Shows the loaded ad at most once per interval; loads it when not ready
    public static void showAdIfReady(long intervalSeconds) {
        if (interstitialAd == null) return;
        try {
            if (interstitialAd.interstitialAd.isLoaded()) {
                // For example, intervalSeconds 30 gives 30000 ms, and the ad shows only if more
                // than that has passed since lastShownTime.
                if ((System.currentTimeMillis() - interstitialAd.lastShownTime) > ((int) intervalSeconds * 1000)) {
                    interstitialAd.interstitialAd.show();
                    // Stamped after show, so the next call waits a full interval.
                    interstitialAd.lastShownTime = System.currentTimeMillis();
                }
            } else {
                // When the ad is not loaded, this call only starts a load; a later call shows it.
                interstitialAd.loadAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Styles the toast with the primary colour and _10sdp horizontal padding, keeping the view's
     * own top and bottom padding.
     */
    public static void showToast(final Context context, int stringResourceId) {
        Toast toast = Toast.makeText(context, context.getString(stringResourceId), Toast.LENGTH_SHORT);
        View view = toast.getView();
        // getView() can return null (text toasts from API 30); the toast then shows unstyled.
        if (view != null) {
            view.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            int padding = context.getResources().getDimensionPixelSize(R.dimen._10sdp);
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
        toast.show();
    }

    /**
     * Replaces any previous manager and starts loading at once, so a later showAdIfReady can find
     * the ad loaded.
     */
    public static void initInterstitialAd(Context context, String adUnitId) {
        interstitialAd = new InterstitialAdManager(context, adUnitId);
        interstitialAd.loadAd();
    }

    // The editor and the floating controls share the screen_record file
    public static SharedPreferences getPreferences(Context c) {
        return c.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // A toast on a coloured background drawable (bg_toast_success, bg_toast_warning ...)
    public static void showToast(Context context, String message, int duration, int backgroundRes) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        // Same null check as the other showToast; on null the message appears with the default
        // look.
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
        toast.show();
    }

    // The context is the hosting activity; the bar is shown over its content view
    public static void showSnackbar(Context context, String message) {
        // The cast throws ClassCastException when the context is not an Activity.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * True only when every listed permission is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... permissions) {
        EasyPermissions.requestPermissions(activity, rationale, requestCode, permissions);
    }

    public static void requestPermissions(Fragment fragment, String rationale, int requestCode, String... permissions) {
        EasyPermissions.requestPermissions(fragment, rationale, requestCode, permissions);
    }

    /**
     * Forwards the results so EasyPermissions can call back any receivers that implement its
     * callbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    // From API 30 WRITE_EXTERNAL_STORAGE can no longer be granted, so it is left out of the request
    public static String[] getRequiredPermissions(String... permissions) {
        // Copied into an ArrayList because the fixed-size Arrays.asList view does not support
        // remove.
        List<String> required = new ArrayList<>(Arrays.asList(permissions));
        if (Build.VERSION.SDK_INT >= 30) {
            // remove drops the first match only; input without this permission is returned
            // unchanged.
            required.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return required.toArray(new String[0]);
    }

    // Before API 23 the overlay permission is read from AppOps
    public static boolean hasOverlayPermission(Context c) {
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
        // MODE_DEFAULT or MODE_IGNORED give false.
        AppOpsManager appOps = (AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow("android:system_alert_window", Process.myUid(), c.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    // "width x height" of a video file, or null when it cannot be read
    public static String getVideoResolution(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // For example, width 1080 and height 1920 give "1080 x 1920".
            return width + " x " + height;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // release is attempted on every path, and any error it raises is ignored so it cannot
            // replace the returned value.
            try { retriever.release(); } catch (Exception e) { }
        }
    }

    // ffmpeg arguments that cut durationSec seconds from startSec without re-encoding
    public static String[] buildTrimCommands(String input, String startSec, String durationSec, String output) {
        // -y overwrites the output, -ss placed before -i seeks the input, and -c copy copies the
        // streams, so the cut start can snap to a keyframe.
        return new String[]{"-y", "-ss", startSec, "-i", input, "-t", durationSec, "-c", "copy", output};
    }

    // ffmpeg arguments that apply the setpts/atempo filter graph, which labels its outputs [v] and [a]
    public static String[] buildSpeedCommands(String input, String filterComplex, String output, float speed, boolean noAudio) {
        // Only [v] is mapped here, because mapping an [a] label the graph never defines makes
        // ffmpeg fail.
        if (noAudio) {
            // The filter graph forces re-encoding, and the ultrafast preset trades file size for
            // encoding speed.
            return new String[]{"-y", "-i", input, "-filter_complex", filterComplex, "-map", "[v]", "-preset", "ultrafast", output};
        }
        return new String[]{"-y", "-i", input, "-filter_complex", filterComplex, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", output};
    }

    // ffmpeg arguments that put the music under the video: mixed with the video's own sound at the
    // two volumes, or alone (padded with silence) when the video has no audio. The output keeps
    // the video's length.
    public static String[] buildMusicCommands(String video, String music, String output, boolean noAudio, float frameSpeed, float videoVolume, float musicVolume) {
        if (noAudio) {
            return new String[]{"-y", "-i", video, "-i", music, "-filter_complex", "[1:a]volume=" + musicVolume + ",apad[a]",
                    "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-shortest", output};
        }
        // amix with duration=first ends the mix when the video's audio ends; e.g. videoVolume 1.0
        // and musicVolume 0.5 give
        // [0:a]volume=1.0[a0];[1:a]volume=0.5[a1];[a0][a1]amix=inputs=2:duration=first[a].
        return new String[]{"-y", "-i", video, "-i", music, "-filter_complex",
                "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + musicVolume + "[a1];[a0][a1]amix=inputs=2:duration=first[a]",
                "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-shortest", output};
    }

    // Outside an Activity the intent is started through a PendingIntent
    public static void launchIntent(Context context, Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            // The request code is a random int from 0 to 9998, so separate launches rarely share a
            // PendingIntent that FLAG_UPDATE_CURRENT would overwrite.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (Math.random() * 9999), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
                // If the PendingIntent was cancelled, this falls back to starting the intent
                // directly.
                context.startActivity(intent);
            }
        }
    }
}
