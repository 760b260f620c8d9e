package app.screen.recorder.listener;

/**
 * Image selection mode started with the given selected count.
 */
public interface DeleteCallback {
    void onShare(int count);
}
