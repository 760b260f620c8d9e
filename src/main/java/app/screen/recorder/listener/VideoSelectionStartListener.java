package app.screen.recorder.listener;

/**
 * Video selection mode started with the given selected count.
 */
public interface VideoSelectionStartListener {
    void onVideoSelectionStarted(int count);
}
