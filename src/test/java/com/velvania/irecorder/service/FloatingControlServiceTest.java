/*
 * Tests the floating bubble service through Harness, which starts the services the app asks for
 * and destroys those it stops. It covers the bubble's window and foreground notification,
 * expanding over BlurService's dim overlay, and the home and screenshot buttons. It also covers
 * closing from the notification, snapping to an edge after a drag, removal on the remove target,
 * and rebuilding when a recording starts. The qualifiers fix a 360x640 dp screen at xhdpi, so
 * pixel positions do not depend on the host.
 */
package com.velvania.irecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FloatingControlServiceTest {
    /**
     * A new Harness per test; its constructor resets the app's static state.
     */
    final Harness h = new Harness();
    FloatingControlService f;

    /**
     * Sends a plain start intent; pump() creates the service so f can be read back.
     */
    void start() throws Exception {
        h.app.startService(new Intent(h.app, FloatingControlService.class));
        h.pump();
        f = h.service(FloatingControlService.class);
    }

    @Test
    public void bubbleExpandsOverADimmedOverlayOpensTheAppAndClosesFromItsNotification() throws Exception {
        start();
        assertTrue(f.floatButtonLayout.isAttachedToWindow());
        Notification n = shadowOf(f).getLastForegroundNotification();
        assertEquals(101, shadowOf(f).getLastForegroundNotificationId());
        // The notification's RemoteViews are inflated into real views to find its four buttons.
        View bar = n.contentView.apply(h.app, new FrameLayout(h.app));
        for (int id : new int[]{R.id.record, R.id.capture, R.id.tools, R.id.close}) {
            assertNotNull(bar.findViewById(id));
        }

        // A tap expands the controls over the dim overlay; a tap on the overlay collapses them.
        Harness.touch(f.floatButtonLayout, 0, 0);
        // Pumps so BlurService, started by the expand, is created.
        h.pump();
        assertEquals(View.VISIBLE, f.mainControls.getVisibility());
        BlurService blur = h.service(BlurService.class);
        assertTrue(blur.blurLayout.isAttachedToWindow());
        blur.blurLayout.performClick();
        h.pump();
        assertEquals(View.GONE, f.mainControls.getVisibility());
        // null means Harness destroyed BlurService after it stopped.
        assertNull(h.service(BlurService.class));
        assertFalse(blur.blurLayout.isAttachedToWindow());

        // Home opens the app on its settings page, screenshot opens the app.
        Harness.touch(f.floatButtonLayout, 0, 0);
        // The tap just above expands the controls again before the home button is used.
        f.panelButton.performClick();
        Intent main = h.shadowApp.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("setting", main.getStringExtra("action"));
        // Pumps after each button so services started or stopped by the collapse are processed.
        h.pump();
        Harness.touch(f.floatButtonLayout, 0, 0);
        f.screenshotButton.performClick();
        assertEquals(MainActivity.class.getName(), h.shadowApp.getNextStartedActivity().getComponent().getClassName());
        h.pump();

        // Close in the notification takes the bubble and the service down.
        n.contentView.apply(h.app, new FrameLayout(h.app)).findViewById(R.id.close).performClick();
        h.pump();
        assertFalse(f.floatButtonLayout.isAttachedToWindow());
        assertFalse(f.removeOverlay.isAttachedToWindow());
        assertNull(h.service(FloatingControlService.class));
    }

    @Test
    public void dragSnapsToTheNearestEdgeAndADropOnTheRemoveTargetRemovesTheBubble() throws Exception {
        start();
        int width = f.floatButtonLayout.getWidth();
        Harness.touch(f.floatButtonLayout, 500, 300);
        // The drag moves the bubble 500 px right, past the centre, so it snaps to the right edge.
        assertEquals(f.screenWidth - width, f.mainParams.x);
        // y follows the 300 px drag from a start at a quarter of screenHeight.
        assertEquals(f.screenHeight / 4 + 300, f.mainParams.y);
        assertTrue(f.floatButtonLayout.isAttachedToWindow());

        int[] target = new int[2];
        f.removeOverlay.getLocationOnScreen(target);
        // The drag offset is the target's screen position minus the bubble's, so the finger ends
        // over the target.
        Harness.touch(f.floatButtonLayout, target[0] - f.mainParams.x, target[1] - f.mainParams.y);
        assertTrue(f.floatButtonRemoved);
        assertFalse(f.floatButtonLayout.isAttachedToWindow());

        // A recording started after that builds the bubble again, with one remove target.
        View oldTarget = f.removeOverlay;
        // commit() writes at once; "None" is the countdown setting, so the recording start runs
        // immediately.
        h.app.getSharedPreferences("screen_record", 0).edit().putString("count", "None").commit();
        h.app.startService(new Intent(h.app, FloatingControlService.class).setAction("com.velvania.action.startrecording"));
        h.pump();
        assertTrue(f.floatButtonLayout.isAttachedToWindow());
        assertTrue(f.removeOverlay.isAttachedToWindow());
        // The old remove target is detached and a new one attached, so there is only one.
        assertFalse(oldTarget.isAttachedToWindow());
    }
}
