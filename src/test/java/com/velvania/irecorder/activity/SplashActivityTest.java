/*
 * Checks the launch screen's two routes. With overlay permission it starts MainActivity and
 * finishes. Without it, it starts the guide dialog and the system overlay-permission screen within
 * 600 ms of main-looper time, then opens MainActivity and finishes once that screen returns any
 * result.
 */
package com.velvania.irecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withOverlayPermissionTheLauncherOpensHome() {
        // Set before setup(), so the value is in place for the whole create, start and resume
        // sequence that setup() runs.
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs any work the activity posted to the main looper, so a posted start of MainActivity
        // is recorded before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutItTheSystemScreenOpensWithTheGuideAndHomeFollowsOnReturn() {
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the looper clock forward 600 ms, so tasks delayed up to that long also
        // run; plain idle() would run only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // The guide opens over the system screen, which was asked for first.
        assertEquals(GuideDialogActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call removes the intent it returns, so this second call
        // yields the intent started before the guide.
        Intent system = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        assertEquals("package:" + splash.getPackageName(), system.getDataString());

        // Delivers a cancelled result with no data for that request; home must open even when the
        // user backs out without granting.
        shadowOf(splash).receiveResult(system, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
