/*
 * Switches the floating control panel between its recording and idle sets, using one group of
 * views when snappedLeft is set and the group whose names end in Left otherwise, and matches the
 * pause and resume buttons to the paused flag. The panel to show is first made INVISIBLE and added
 * to views, then FloatingViewRelayoutTask is posted on the button layout to shift the window and
 * make that panel visible.
 */
package app.recorder.task;

import android.view.View;

import com.velvania.irecorder.service.FloatingControlService;

import java.util.ArrayList;

public final class FloatingViewUpdateTask implements Runnable {
    public final FloatingControlService service;
    public final ArrayList views;

    public FloatingViewUpdateTask(FloatingControlService service, ArrayList views) {
        this.service = service;
        this.views = views;
    }

    @Override
    public final void run() {
        if (FloatingControlService.snappedLeft) {
            if (FloatingControlService.recording) {
                // INVISIBLE rather than GONE keeps the panel in layout, so its size counts in the
                // heights the relayout reads, while it is not yet shown.
                service.recorderControls.setVisibility(View.INVISIBLE);
                service.mainControls.setVisibility(View.GONE);
                views.add(service.recorderControls);
            } else {
                service.mainControls.setVisibility(View.INVISIBLE);
                service.recorderControls.setVisibility(View.GONE);
                views.add(service.mainControls);
            }
            if (FloatingControlService.paused) {
                service.pauseButton.setVisibility(View.GONE);
                service.resumeButton.setVisibility(View.VISIBLE);
            } else {
                service.pauseButton.setVisibility(View.VISIBLE);
                service.resumeButton.setVisibility(View.GONE);
            }
        } else {
            if (FloatingControlService.recording) {
                service.recorderControlsLeft.setVisibility(View.INVISIBLE);
                service.mainControlsLeft.setVisibility(View.GONE);
                views.add(service.recorderControlsLeft);
            } else {
                service.mainControlsLeft.setVisibility(View.INVISIBLE);
                service.recorderControlsLeft.setVisibility(View.GONE);
                views.add(service.mainControlsLeft);
            }
            if (FloatingControlService.paused) {
                service.pauseButtonLeft.setVisibility(View.GONE);
                service.resumeButtonLeft.setVisibility(View.VISIBLE);
            } else {
                service.pauseButtonLeft.setVisibility(View.VISIBLE);
                service.resumeButtonLeft.setVisibility(View.GONE);
            }
        }
        // Posting to the view delays the relayout until after the current work on the UI thread,
        // so the new visibility can be laid out first.
        service.floatButtonLayout.post(new FloatingViewRelayoutTask(service, views));
    }
}
