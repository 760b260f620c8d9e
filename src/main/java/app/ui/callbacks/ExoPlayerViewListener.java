/*
 * Holds ExoPlayerActivity as an ExoPlayerView controller visibility listener; the class declares
 * no methods of its own.
 */
package app.ui.callbacks;

import com.velvania.irecorder.activity.ExoPlayerActivity;
import com.velvania.irecorder.exoplayer.ExoPlayerView;

public final class ExoPlayerViewListener implements ExoPlayerView.ControllerVisibilityListener {
    public final ExoPlayerActivity activity;

    public ExoPlayerViewListener(ExoPlayerActivity exoPlayerActivity) {
        this.activity = exoPlayerActivity;
    }
}
