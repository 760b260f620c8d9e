/*
 * Toggles the full-image screen's toolbar and bottom bar on each finger press and restarts the
 * auto-hide timer on release. isInteracting is raised when a press hides the controls and cleared
 * on release, and every event is consumed.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.velvania.irecorder.activity.FullImageActivity;

public class FullImageTouchListener implements View.OnTouchListener {
    public final FullImageActivity activity;

    public FullImageTouchListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.controlsVisible) {
                activity.isInteracting = true;
                activity.controlsVisible = false;
                activity.binding.toolbar.setVisibility(View.GONE);
                activity.binding.bottomLine.setVisibility(View.GONE);
            } else {
                activity.controlsVisible = true;
                activity.binding.toolbar.setVisibility(View.VISIBLE);
                activity.binding.bottomLine.setVisibility(View.VISIBLE);
                activity.scheduleHideControls();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.isInteracting = false;
            activity.scheduleHideControls();
        }
        // Returning true keeps the rest of the gesture coming to this listener, so the ACTION_UP
        // branch runs; returning false on ACTION_DOWN would stop further events.
        return true;
    }
}
