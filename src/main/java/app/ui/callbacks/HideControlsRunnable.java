/*
 * Setting View.GONE also removes both seek layouts from layout, and running this again has no
 * further effect.
 */
package app.ui.callbacks;

import android.view.View;

import com.velvania.irecorder.activity.ExoPlayerActivity;

/**
 * Hides the player's backward and forward seek layouts.
 */
public final class HideControlsRunnable implements Runnable {
    public final ExoPlayerActivity activity;

    @Override
    public final void run() {
        activity.backwardLayout.setVisibility(View.GONE);
        activity.forwardLayout.setVisibility(View.GONE);
    }

    public HideControlsRunnable(ExoPlayerActivity exoPlayerActivity) {
        this.activity = exoPlayerActivity;
    }
}
