package app.ui.callbacks;

import android.view.View;

/**
 * Reapplies flags 5894 to view whenever a change reports bit 4 cleared, hiding the system bars
 * again.
 */
public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public SystemUiVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Hide the system bars again once they become visible
        if ((visibility & 4) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
