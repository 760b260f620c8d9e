/*
 * Watches the full-screen player. A playback error leaves the screen as if back were pressed.
 * Reaching the ready state clears the destroyed flag. Reaching the end may show the rate-the-app
 * dialog, with RateAppListener as its callback.
 */
package app.ui.callbacks;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.activity.ExoPlayerActivity;
import com.velvania.irecorder.activity.MainActivity;

import app.player.PlayerListener;
import app.rating.ads.RateDialogManager;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ExoPlayerListener extends PlayerListener {
    public final ExoPlayerActivity activity;

    public ExoPlayerListener(ExoPlayerActivity activity, SimpleExoPlayer player) {
        super(player);
        this.activity = activity;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        activity.onBackPressed();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            // Clearing destroyed on STATE_READY lets a later STATE_ENDED in the same playback
            // qualify for the prompt.
            activity.destroyed = false;
        }
        if (playbackState != Player.STATE_ENDED) {
            return;
        }
        // The prompt needs all of these: the app config enables it, the main screen isn't visible,
        // the activity is not destroyed, and the rate manager agrees.
        if (ScreenCaptureApplication.appConfig.isActive() && !MainActivity.isVisible && !activity.destroyed) {
            // Both lookups use the application context; the activity itself is passed only to
            // showRateDialog.
            if (RateDialogManager.getInstance(activity.getApplicationContext()).shouldShowRate()) {
                RateDialogManager rateDialogManager = RateDialogManager.getInstance(activity.getApplicationContext());
                rateDialogManager.callback = RateAppListener.instance;
                rateDialogManager.showRateDialog(activity);
            }
        }
    }
}
