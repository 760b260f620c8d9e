package app.screen.recorder.state;

/**
 * Posted on the EventBus whenever the floating camera is turned on or off.
 */
public class CameraStateEvent {
    public final boolean enabled;

    public CameraStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
