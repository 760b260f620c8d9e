/*
 * Checks the trampoline that notification actions pass through. Each action opens
 * RecorderActivity, which starts the matching service with that action and finishes at once, while
 * a running countdown makes it finish without starting anything. A last test measures in real time
 * that OverActivity finishes itself no sooner than two seconds after resuming.
 */
package com.velvania.irecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velvania.irecorder.service.FloatingControlService;
import com.velvania.irecorder.service.Harness;
import com.velvania.irecorder.service.RecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {
    /**
     * Plain harness without the recorder host.
     */
    final Harness h = new Harness();

    RecorderActivity open(String action) {
        return Robolectric.buildActivity(RecorderActivity.class, new Intent(h.app, RecorderActivity.class).setAction(action)).setup().get();
    }

    @Test
    public void notificationActionsReachTheirServiceAndTheTrampolineCloses() {
        // Each pair holds an action and the class of the service that must receive it.
        String[][] routes = {
                {"action.stoprecording", RecorderService.class.getName()},
                {"action.pauserecording", RecorderService.class.getName()},
                {"action.resumerecording", RecorderService.class.getName()},
                {"action.destroy", FloatingControlService.class.getName()},
                {"action.startrecording_from_notify", FloatingControlService.class.getName()}};
        for (String[] route : routes) {
            assertTrue(open(route[0]).isFinishing());
            // getNextStartedService removes entries in order, so each pass takes exactly the start
            // made by its own route.
            Intent started = h.shadowApp.getNextStartedService();
            assertEquals(route[0], started.getAction());
            assertEquals(route[1], started.getComponent().getClassName());
        }
    }

    @Test
    public void duringTheCountdownActionsAreDropped() {
        // With the countdown flag set, an action that would normally reach RecorderService must
        // start no service at all.
        FloatingControlService.countdownRunning = true;
        assertTrue(open("action.stoprecording").isFinishing());
        assertNull(h.shadowApp.getNextStartedService());
    }

    @Test
    public void overActivityFinishesItselfAfterTwoSeconds() throws Exception {
        org.robolectric.android.controller.ActivityController<OverActivity> controller = Robolectric.buildActivity(OverActivity.class);
        long before = System.currentTimeMillis();
        OverActivity over = controller.create().get();
        controller.start().resume();
        // Polls wall-clock time in 20 ms waits for up to 6000 ms, since the finish is timed in
        // real time; the assertion requires at least 2000 ms to have passed.
        while (!over.isFinishing() && System.currentTimeMillis() - before < 6000) {
            h.waitMs(20);
        }
        long after = System.currentTimeMillis() - before;
        assertTrue(over.isFinishing() && after >= 2000);
    }
}
