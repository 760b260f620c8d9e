/*
 * Carries a time as text, fixed when the event is made.
 */
package app.screen.recorder.events;

public class TimerEvent {
    public final String time;

    public TimerEvent(String time) {
        this.time = time;
    }
}
