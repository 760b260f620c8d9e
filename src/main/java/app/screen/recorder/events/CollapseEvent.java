/*
 * Carries no data; its class alone is the whole message.
 */
package app.screen.recorder.events;

public class CollapseEvent {
}
