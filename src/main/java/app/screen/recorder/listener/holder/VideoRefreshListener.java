package app.screen.recorder.listener.holder;

/**
 * The live video list, told to reload when the stored videos change.
 */
public interface VideoRefreshListener {
    void onDataChanged();
}
