/*
 * Runnable that sets its view to VISIBLE when run, so the change can be posted or scheduled.
 */
package app.visibility;

import android.view.View;

public final class ShowViewRunnable implements Runnable {

    public final View target;

    public ShowViewRunnable(View target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.setVisibility(View.VISIBLE);
    }
}
