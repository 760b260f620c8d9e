/*
 * Marks EditVideoActivity's controls as hidden and fades its play button out, with
 * EditVideoAnimatorListener attached to the fade.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.velvania.irecorder.activity.EditVideoActivity;

public final class HideViewRunnable implements Runnable {
    public final EditVideoActivity activity;

    @Override
    public final void run() {
        activity.controlsVisible = false;
        // Cancelling first and resetting alpha to 1 make each fade start from full opacity, even
        // when an earlier fade was cut short.
        activity.binding.playButton.animate().cancel();
        activity.binding.playButton.setAlpha(1.0f);
        activity.binding.playButton.setVisibility(View.VISIBLE);
        activity.binding.playButton.animate().alpha(0.0f).setInterpolator(new DecelerateInterpolator()).setListener(new EditVideoAnimatorListener(activity)).start();
    }

    public HideViewRunnable(EditVideoActivity editVideoActivity) {
        this.activity = editVideoActivity;
    }
}
