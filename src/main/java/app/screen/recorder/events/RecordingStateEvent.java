/*
 * Carries whether recording is running, fixed when the event is made.
 */
package app.screen.recorder.events;

public class RecordingStateEvent {
    public final boolean recording;

    public RecordingStateEvent(boolean recording) {
        this.recording = recording;
    }
}
