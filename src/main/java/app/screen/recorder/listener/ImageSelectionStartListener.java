package app.screen.recorder.listener;

/**
 * Image selection mode started with the given selected count.
 */
public interface ImageSelectionStartListener {
    void onImageSelectionStarted(int count);
}
