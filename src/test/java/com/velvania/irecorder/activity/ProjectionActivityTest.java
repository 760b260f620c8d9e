/*
 * Checks that the projection activity, started with CHOICE false, asks for screen-capture consent
 * once with request code 102. Once that consent is granted, the test checks that
 * FloatingControlService holds a media projection and that a service was started with the capture
 * action, without a second request.
 */
package com.velvania.irecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvania.irecorder.service.FloatingControlService;
import com.velvania.irecorder.service.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProjectionActivityTest {
    final Harness h = new Harness().withRecorderHost();

    @Test
    public void screenshotConsentIsAskedOnceAndStartsTheCapture() {
        ProjectionActivity activity = Robolectric.buildActivity(ProjectionActivity.class,
                new Intent(h.app, ProjectionActivity.class).putExtra("CHOICE", false)).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, ask.requestCode);
        // The harness supplies the consent data that is returned as if the user had accepted.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, h.consent());
        // Advancing 500 ms lets the work posted after the result run.
        h.idleFor(500);
        assertNotNull(FloatingControlService.mediaProjection);
        assertEquals("com.velvania.action.capture", h.shadowApp.getNextStartedService().getAction());
        // A null here means no second consent request was made.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
