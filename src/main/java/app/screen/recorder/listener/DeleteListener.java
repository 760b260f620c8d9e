package app.screen.recorder.listener;

/**
 * The number of selected items changed.
 */
public interface DeleteListener {
    void onDelete(int count);
}
