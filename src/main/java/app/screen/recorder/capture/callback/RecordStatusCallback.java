package app.screen.recorder.capture.callback;

/**
 * Told by the recorder when something goes wrong. It is not called when a recording ends
 * normally.
 */
public interface RecordStatusCallback {
    /**
     * 0 means the sound could not be recorded, and the recording goes on without it. Any other
     * value means the recording itself failed.
     */
    void onRecordFinished(int status);
}
