package app.screen.recorder.listener;

/**
 * A selection action finished.
 */
public interface SelectionEndListener {
    void onSelectionEnded();
}
