package app.screen.ui;

/**
 * Implements VideosFragment.Callback and only holds the host HomeFragment.
 */
public final class ActivityCallbackHolder implements VideosFragment.Callback {
    public final HomeFragment host;

    public ActivityCallbackHolder(HomeFragment home) {
        this.host = home;
    }
}
