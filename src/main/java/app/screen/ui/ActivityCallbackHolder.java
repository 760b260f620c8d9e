package app.screen.ui;

/**
 * Implements VideosFragment.Callback and only holds the host ScreenFragment.
 */
public final class ActivityCallbackHolder implements VideosFragment.Callback {
    public final ScreenFragment host;

    public ActivityCallbackHolder(ScreenFragment screenFragment) {
        this.host = screenFragment;
    }
}
