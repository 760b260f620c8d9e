package app.callback.hub;

/**
 * The live screenshot list.
 */
public interface ScreenshotListener {
    void onRefresh();
}
