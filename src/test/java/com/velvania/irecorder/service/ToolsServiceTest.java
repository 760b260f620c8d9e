/*
 * Tests the tools panel ToolsService and the floating capture button
 * FloatingControlCaptureService. Both add views to the window manager, which windows reads back.
 * The panel's switches store tools_capture and tools_brush in the "screen_record" preferences and
 * start or stop the floating button services. The stored values then set the panel's checks when
 * it opens again. The touch helpers build MotionEvents and idle the main looper 20 ms after each,
 * so work the views post runs between events.
 */
package com.velvania.irecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.velvania.app.iscreenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** The tools panel and the floating capture button it turns on. */
@RunWith(RobolectricTestRunner.class)
public class ToolsServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("screen_record", 0);

    /**
     * Returns the views currently added through the application's WindowManager, as recorded by
     * Robolectric's shadow.
     */
    static List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        return wm.getViews();
    }

    /** Touches the view along the points (x0, y0, x1, y1, ...): a finger down, moves and up. */
    static void touch(View view, float... xy) {
        // The first point is a down, the last an up, and any between are moves, so (20, 20, 20,
        // 20) is a tap in place. With only one point the loop sends a down and no up.
        for (int i = 0; i < xy.length; i += 2) {
            send(view, i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
    }

    static void send(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Each obtained event is recycled after dispatch; the 20 ms idle lets posted work run
        // before the next event.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Drags a floating button by the offset that brings it onto the remove target shown once the drag starts. */
    static void dragOntoRemoveTarget(View button, View removeTarget) {
        int[] from = new int[2];
        int[] to = new int[2];
        button.getLocationOnScreen(from);
        // A 60 px move from (20, 20) starts the drag, which shows the remove target so its
        // position can be read.
        send(button, MotionEvent.ACTION_DOWN, 20, 20);
        send(button, MotionEvent.ACTION_MOVE, 20, 80);
        assertEquals(View.VISIBLE, removeTarget.getVisibility());
        removeTarget.getLocationOnScreen(to);
        // The finger keeps its 20 px offset relative to where the button was before the drag, so
        // that corner lands on the target's corner: a button at (0, 100) and a target at (130,
        // 500) give (150, 420).
        float x = 20 + to[0] - from[0];
        float y = 20 + to[1] - from[1];
        send(button, MotionEvent.ACTION_MOVE, x, y);
        send(button, MotionEvent.ACTION_MOVE, x, y);
        send(button, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void bubbleOpensThePanelWhoseSwitchesStoreAndStartTheFloatingButtonsAndCloseStopsIt() {
        // The bubble service is created directly, and the services it started are cleared so only
        // the tools button's start is read.
        FloatingControlService bubble = Robolectric.buildService(FloatingControlService.class).create().get();
        shadowOf(app).clearStartedServices();
        bubble.toolsButton.performClick();
        Intent open = shadowOf(app).getNextStartedService();
        assertEquals(ToolsService.class.getName(), open.getComponent().getClassName());

        ServiceController<ToolsService> panel = Robolectric.buildService(ToolsService.class, open).create().startCommand(0, 1);
        ToolsService tools = panel.get();
        // Once the panel service starts, its view is in the window list.
        assertTrue(windows().contains(tools.toolsView));
        CheckBox capture = tools.toolsView.findViewById(R.id.sw_capture);
        CheckBox brush = tools.toolsView.findViewById(R.id.sw_brush);
        capture.performClick();
        assertTrue(prefs.getBoolean("tools_capture", false));
        // Each switch writes its preference at once and starts its floating service.
        assertEquals(FloatingControlCaptureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        brush.performClick();
        assertTrue(prefs.getBoolean("tools_brush", false));
        assertEquals(FloatingControlBrushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        capture.performClick();
        assertFalse(prefs.getBoolean("tools_capture", true));
        // Stopped-service intents are skipped in order until the one for the capture service.
        Intent stopped;
        do stopped = shadowOf(app).getNextStoppedService(); while (!stopped.getComponent().getClassName().equals(FloatingControlCaptureService.class.getName()));

        tools.toolsView.findViewById(R.id.imv_close).performClick();
        // Close makes the panel stop itself; its window goes only when the service is destroyed.
        assertTrue(shadowOf(tools).isStoppedBySelf());
        panel.destroy();
        assertFalse(windows().contains(tools.toolsView));

        // Opened again, the panel shows the stored switches without starting anything.
        ToolsService again = Robolectric.buildService(ToolsService.class).create().get();
        assertTrue(((CheckBox) again.toolsView.findViewById(R.id.sw_brush)).isChecked());
        assertFalse(((CheckBox) again.toolsView.findViewById(R.id.sw_capture)).isChecked());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void captureButtonTapAsksForAScreenshotUnlessRecordingHidesDuringCaptureAndDropOnRemoveTurnsItOff() {
        prefs.edit().putBoolean("tools_capture", true).apply();
        ServiceController<FloatingControlCaptureService> controller = Robolectric.buildService(FloatingControlCaptureService.class).create();
        FloatingControlCaptureService button = controller.get();
        // With tools_capture stored true, the button's view is in the window list after create.
        assertTrue(windows().contains(button.controlLayout));

        // A tap asks FloatingControlService for a screenshot, with the action checked below.
        touch(button.controlLayout, 20, 20, 20, 20);
        Intent shot = shadowOf(app).getNextStartedService();
        assertEquals("action.screenshort", shot.getAction());
        assertEquals(FloatingControlService.class.getName(), shot.getComponent().getClassName());
        // While the static recording flag is set, a tap starts nothing; the flag is cleared before
        // the check so it is false again for later tests.
        FloatingControlService.recording = true;
        touch(button.controlLayout, 20, 20, 20, 20);
        FloatingControlService.recording = false;
        assertNull(shadowOf(app).getNextStartedService());

        // The capture extra 0 hides the button while keeping its space, and 1 shows it again.
        app.sendBroadcast(new Intent("acction screen shot").putExtra("capture", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, button.controlLayout.getVisibility());
        app.sendBroadcast(new Intent("acction screen shot").putExtra("capture", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.controlLayout.getVisibility());

        // Dragged onto the remove target (where the host puts its window) and dropped there.
        dragOntoRemoveTarget(button.controlLayout, button.removeView);
        // The drop turns the stored switch off and the service stops itself; destroying it removes
        // both the button window and the remove-target window.
        assertFalse(prefs.getBoolean("tools_capture", true));
        assertTrue(shadowOf(button).isStoppedBySelf());
        controller.destroy();
        assertFalse(windows().contains(button.controlLayout));
        assertFalse(windows().contains(button.removeView));

        // A button stopped within 2 s of its start no longer fades and snaps afterwards.
        FloatingControlCaptureService stopped = Robolectric.buildService(FloatingControlCaptureService.class).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1f, stopped.controlLayout.getAlpha(), 0f);
    }
}
