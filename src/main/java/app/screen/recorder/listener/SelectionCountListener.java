package app.screen.recorder.listener;

/**
 * The number of selected items changed.
 */
public interface SelectionCountListener {
    void onSelectionCountChanged(int count);
}
