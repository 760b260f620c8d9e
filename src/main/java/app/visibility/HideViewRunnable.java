/*
 * Runnable that sets its view to GONE when run, hiding it and freeing its layout space.
 */
package app.visibility;

import android.view.View;

public final class HideViewRunnable implements Runnable {

    public final View target;

    public HideViewRunnable(View target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.setVisibility(View.GONE);
    }
}
