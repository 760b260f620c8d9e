package app.screen.recorder.events;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process bus between the recorder service and the floating controls. post delivers the event
 * synchronously to every registered listener.
 */
public class EventBus {
    public static EventBus instance;
    public final List<FloatingEventListener> listeners = new ArrayList<>();

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void post(Object event) {
        // A copy, so a listener may unregister while the event is delivered.
        for (FloatingEventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }
}
