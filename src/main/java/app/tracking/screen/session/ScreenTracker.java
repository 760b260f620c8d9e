package app.tracking.screen.session;

import android.app.Activity;

/**
 * Records which screen is in front: the activity last resumed, until it is paused.
 */
public final class ScreenTracker {
    /** Simple class name of the visible activity, or null while none is resumed. */
    public static String currentScreen;

    private ScreenTracker() {
    }

    public static synchronized void onActivityResumed(Activity activity) {
        currentScreen = activity.getClass().getSimpleName();
    }

    public static synchronized void onActivityPaused(Activity activity) {
        // A later screen may have resumed already; only the one leaving is cleared.
        if (activity.getClass().getSimpleName().equals(currentScreen)) {
            currentScreen = null;
        }
    }
}
