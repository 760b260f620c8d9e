/*
 * EventBus.post calls onEvent synchronously with events of any type.
 */
package app.screen.recorder.events;

public interface FloatingEventListener {
    void onEvent(Object event);
}
