package app.screen.recorder.model;

/**
 * Posted on the EventBus to close the overlay permission guide.
 */
public class CloseEvent {
}
