/*
 * isFullScreen is read before the switch and flipped after it. Each tap therefore alternates
 * between landscape with the exit icon and portrait with the enter icon, starting from the
 * activity's initial flag.
 */
package app.ui.callbacks;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.ExoPlayerActivity;

/**
 * Switches between portrait and landscape requested orientation and swaps the button icon
 * to match.
 */
public final class FullscreenToggleListener implements View.OnClickListener {
    public final ExoPlayerActivity activity;

    @Override
    public final void onClick(View v) {
        if (activity.isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
        }
        // XOR with true flips the flag after the orientation request.
        activity.isFullScreen ^= true;
    }

    public FullscreenToggleListener(ExoPlayerActivity exoPlayerActivity) {
        this.activity = exoPlayerActivity;
    }
}
