/*
 * Closes the given screen when run, so the finish can be posted as a task to a handler or view.
 */
package app.ui.callbacks;

import com.velvania.irecorder.activity.OverActivity;

public class OverFinishRunnable implements Runnable {

    public final OverActivity activity;

    public OverFinishRunnable(OverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
