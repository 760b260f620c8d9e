package app.event;

/**
 * Posted on the EventBus after a screenshot is deleted, so the screenshot list reloads.
 */
public class ImageDeletedEvent {
}
