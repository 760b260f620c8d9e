package app.screen.recorder.listener;

/**
 * Marks the fragment that owns the video selection.
 */
public interface SelectionCallback {
}
