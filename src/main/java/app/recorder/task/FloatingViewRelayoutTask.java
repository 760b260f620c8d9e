/*
 * Runs after FloatingViewUpdateTask to re-place the floating button window and reveal the panel it
 * held back.
 */
package app.recorder.task;

import android.view.View;

import com.velvania.irecorder.service.FloatingControlService;

import java.util.ArrayList;

public class FloatingViewRelayoutTask implements Runnable {

    public final FloatingControlService service;
    public final ArrayList views;

    public FloatingViewRelayoutTask(FloatingControlService service, ArrayList views) {
        this.service = service;
        this.views = views;
    }

    @Override
    public void run() {
        // Moves the window up by half the height difference, e.g. heights 120 and 40 give y -= 60
        // - 20 = 40.
        service.mainParams.y -= service.floatButtonLayout.getHeight() / 2 - service.timeContainer.getHeight() / 2;
        service.windowManager.removeView(service.floatButtonLayout);
        service.windowManager.addView(service.floatButtonLayout, service.mainParams);
        // Only element 0 is revealed, so the list should hold just the one panel added before
        // posting.
        if (!views.isEmpty()) ((View) views.get(0)).setVisibility(View.VISIBLE);
        service.timeContainer.setVisibility(View.VISIBLE);
    }
}
