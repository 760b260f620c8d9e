package app.ui.callbacks;

import com.velvania.irecorder.activity.ExoPlayerActivity;

/**
 * Hides the player's backward and forward seek layouts; 8 is View.GONE.
 */
public final class HideControlsRunnable implements Runnable {
    public final ExoPlayerActivity activity;

    @Override
    public final void run() {
        activity.backwardLayout.setVisibility(8);
        activity.forwardLayout.setVisibility(8);
    }

    public HideControlsRunnable(ExoPlayerActivity exoPlayerActivity) {
        this.activity = exoPlayerActivity;
    }
}
