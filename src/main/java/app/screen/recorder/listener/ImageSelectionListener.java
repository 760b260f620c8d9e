package app.screen.recorder.listener;

/**
 * Video selection mode started with the given selected count.
 */
public interface ImageSelectionListener {
    void onPageSelected(int count);
}
