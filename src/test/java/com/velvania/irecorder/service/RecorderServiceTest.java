/*
 * Drives the screen recorder end to end under Robolectric. A FloatingControlService bubble and its
 * foreground notification start, pause, resume and stop a RecorderService. Each test then checks
 * the encoder settings in the RecordingThread, the toasts, the bubble's views, the MediaStore row
 * and the notifications that follow. Settings go into the "screen_record" preferences before
 * FloatingControlService starts. The clock is moved with pump, idleFor and waitMs, so work posted
 * to the main thread and the recording thread's progress happen in order. The portrait test
 * changes the default time zone, and restoreZone puts it back after every test.
 */
package com.velvania.irecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.PreviewShareVideoActivity;
import com.velvania.irecorder.activity.ProjectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.TimeZone;

import app.recorder.core.capture.RecordingThread;
import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecorderServiceTest {
    /**
     * JUnit creates a new test instance for each test method, so each test runs on its own
     * Harness.
     */
    final Harness h = new Harness().withRecorderHost();

    /** Taps a button of the foreground notification FloatingControlService shows. */
    void tapNotification(FloatingControlService f, int id) throws Exception {
        // The notification's content is a RemoteViews; applying it to a throwaway FrameLayout
        // gives real views whose clicks send the notification's own pending intents.
        Notification n = shadowOf(f).getLastForegroundNotification();
        n.contentView.apply(h.app, new FrameLayout(h.app)).findViewById(id).performClick();
        h.pump();
        h.launch(); // RecorderActivity, the notification trampoline
        h.pump();
    }

    @Test
    public void bubbleRecordsPausesResumesAndStopsIntoThePublishedFile() throws Exception {
        MediaStoreProvider.install();
        // The stored values are settings, not encoder values: count "2" gives a two-second
        // countdown, fps 5 ends up as a frame rate of 30 below, bit_rate passes through unchanged,
        // and name_prefix with name_define form the file name.
        h.app.getSharedPreferences("screen_record", 0).edit().putString("count", "2").putString("audio", "MIC")
                .putInt("fps", 5).putInt("bit_rate", 4000000).putString("name_prefix", "demo")
                .putString("name_define", "yyyyMMdd").commit();
        h.app.startService(new Intent(h.app, FloatingControlService.class));
        h.pump();
        FloatingControlService f = h.service(FloatingControlService.class);

        // Record on the bubble asks for consent, request 136.
        Harness.touch(f.floatButtonLayout, 0, 0);
        // The record button is clicked after a touch on the bubble; with no consent yet, this
        // leads to the consent activity instead of a recording.
        f.recorderButton.performClick();
        h.pump();
        Activity consent = h.launch();
        ShadowActivity.IntentForResult ask = shadowOf(consent).getNextStartedActivityForResult();
        // 136 is the request code the consent screen is expected to use when it starts the
        // system's projection permission activity.
        assertEquals(136, ask.requestCode);
        assertTrue(ask.intent.getComponent().getClassName().contains("MediaProjectionPermissionActivity"));
        // Delivers RESULT_OK with the harness's consent data, as the system dialog would on Allow;
        // the consent screen must then finish.
        shadowOf(consent).receiveResult(ask.intent, Activity.RESULT_OK, h.consent());
        h.idleFor(500);
        assertTrue(consent.isFinishing());
        h.pump();

        // Countdown of "count" seconds in its own window, then the recording starts.
        assertTrue(f.timerLayout.isAttachedToWindow());
        assertEquals("2", f.countdownText.getText().toString());
        // 3000 ms covers the two-second countdown, with room for the countdown window to go and
        // the recording to start.
        h.idleFor(3000);
        h.pump();
        assertFalse(f.timerLayout.isAttachedToWindow());
        RecorderService rs = h.service(RecorderService.class);
        // 5111 is the id the recording's foreground notification is expected to carry.
        assertEquals(5111, shadowOf(rs).getLastForegroundNotificationId());
        RecordingThread thread = rs.recorder.recordingThread;
        // This test's 360x640 dp xhdpi screen is 720x1280 px, yet the recording comes out
        // landscape at 1280x720.
        assertEquals(1280, thread.config.width);
        assertEquals(720, thread.config.height);
        assertEquals(30, thread.config.frameRate);
        assertEquals(4000000, thread.config.bitRate);
        File file = new File(RecorderService.outputFilePath);
        // The name is name_prefix, an underscore, the current date in the name_define pattern, and
        // .mp4.
        assertEquals("demo_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".mp4", file.getName());
        // Polls up to 100 times at 50 ms, about 5 s of real time, for the bubble's clock to reach
        // two seconds.
        for (int n = 0; n < 100 && !"00:02".equals(f.timeText.getText().toString()); n++) {
            h.waitMs(50);
        }
        assertEquals("00:02", f.timeText.getText().toString());

        // Pause on the bubble: the time stands still and the notification offers resume.
        Harness.touch(f.floatButtonLayout, 0, 0);
        f.pauseButton.performClick();
        h.pump();
        assertEquals("Recording paused", ShadowToast.getTextOfLatestToast());
        // After the first 1.1 s the thread must be paused; over the second 1.1 s the clock text
        // must not change.
        h.waitMs(1100);
        assertTrue(thread.paused);
        String pausedAt = f.timeText.getText().toString();
        h.waitMs(1100);
        assertEquals(pausedAt, f.timeText.getText().toString());

        // Resume, then stop, from the notification.
        tapNotification(f, R.id.resume_new);
        assertEquals("Recording resumed", ShadowToast.getTextOfLatestToast());
        // Alpha is sampled now and again after 800 ms; a paused-state blink still running would
        // change it between the two readings.
        float alpha = f.timeText.getAlpha();
        h.idleFor(800);
        assertEquals(alpha, f.timeText.getAlpha(), 0f); // no longer blinking
        // After 2.1 s of running, the clock must have moved past the value frozen at the pause.
        h.waitMs(2100);
        assertFalse(thread.paused);
        assertNotEquals(pausedAt, f.timeText.getText().toString());
        tapNotification(f, R.id.stop_new);
        // 2.6 s gives the stop time to finish the file and publish it before the checks.
        h.waitMs(2600);
        h.pump();

        // The file is finished and copied into its media-store row, the projection is let go, the
        // "saved" notification is up, the bubble shows its icon again and the preview opens.
        assertFalse(thread.isAlive());
        assertTrue(h.projectionStopped);
        assertTrue(file.length() > 0);
        // Queries the external_primary video collection; its first row must carry the file's name,
        // the app's relative folder, is_pending 0 and the finished file's size.
        try (Cursor c = h.app.getContentResolver().query(MediaStore.Video.Media.getContentUri("external_primary"),
                new String[]{"_display_name", "relative_path", "is_pending", "_size"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(0));
            assertEquals("DCIM/TSRecorder/ScreenRecorder", c.getString(1));
            assertEquals(0, c.getInt(2));
            assertEquals(file.length(), c.getLong(3));
        }
        // 5002 is the id of the recording-saved notification.
        Notification saved = shadowOf(h.app.getSystemService(NotificationManager.class)).getNotification(5002);
        assertEquals("Recording saved", saved.extras.getString(Notification.EXTRA_TITLE));
        // After the stop, no RecorderService instance remains.
        assertNull(h.service(RecorderService.class));
        assertEquals(View.VISIBLE, f.iconView.getVisibility());
        assertEquals(View.GONE, f.timeText.getVisibility());
        // The stop also starts PreviewShareVideoActivity, with the file's path in the edit_video
        // extra.
        Intent preview = h.shadowApp.getNextStartedActivity();
        assertEquals(PreviewShareVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(file.getPath(), preview.getStringExtra("edit_video"));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-xhdpi")
    public void notificationRecordOnA4kScreenInPortraitGivesATallMuteVideo() throws Exception {
        MediaStoreProvider.install();
        // An afternoon hour here, so the default name shows whether its clock runs to 24.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((15 - LocalTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12)));
        h.app.getSharedPreferences("screen_record", 0).edit().putString("count", "None").putString("audio", "MUTE")
                .putInt("fps", 8).putInt("orientation", 1).putInt("index_res", 1).commit();
        h.app.startService(new Intent(h.app, FloatingControlService.class));
        h.pump();
        tapNotification(h.service(FloatingControlService.class), R.id.record);
        h.consentAndStart();

        RecordingThread thread = h.service(RecorderService.class).recorder.recordingThread;
        assertEquals(2160, thread.config.width);
        assertEquals(3840, thread.config.height);
        // fps 8 is stored, yet the frame rate comes out as 15.
        assertEquals(15, thread.config.frameRate);
        // A MUTE recording has no audio encoder.
        assertNull(thread.audioEncoder);
        tapNotification(h.service(FloatingControlService.class), R.id.stop_new);
        h.waitMs(2600);
        h.pump();
        assertFalse(thread.isAlive());
        // The default name is recording_, eight date digits, an underscore and six digits of hour,
        // minute and second. With the local hour at 15, only a 24-hour clock gives an hour from 12
        // to 23; a 12-hour clock would print 03.
        assertTrue(new File(RecorderService.outputFilePath).getName().matches("recording_\\d{8}_(1[2-9]|2[0-3])\\d{4}\\.mp4"));
        assertEquals("Recording saved", shadowOf(h.app.getSystemService(NotificationManager.class)).getNotification(5002)
                .extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void screenOffPausesAndScreenOnResumesOnlyItsOwnPauseAndAPausedRecordingStops() throws Exception {
        MediaStoreProvider.install();
        h.app.getSharedPreferences("screen_record", 0).edit().putString("count", "None").putString("audio", "MIC").commit();
        h.app.startService(new Intent(h.app, FloatingControlService.class));
        h.pump();
        // Starts the projection from the service itself rather than through the bubble's buttons.
        h.service(FloatingControlService.class).startProjection(true);
        h.consentAndStart();
        RecorderService rs = h.service(RecorderService.class);
        RecordingThread thread = rs.recorder.recordingThread;
        FloatingControlService f = h.service(FloatingControlService.class);
        // With count "None" the bubble is visible again at once.
        assertEquals(View.VISIBLE, f.floatButtonLayout.getVisibility()); // back at once with no countdown

        // Starting again while recording is refused; the recording goes on.
        h.app.startService(new Intent(h.app, RecorderService.class).setAction("action.startrecording"));
        h.pump();
        assertEquals("A recording is already running", ShadowToast.getTextOfLatestToast());
        assertEquals(thread, rs.recorder.recordingThread);

        // Screen off pauses the running thread and screen on resumes it, each checked after 200
        // ms.
        h.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        h.waitMs(200);
        assertTrue(thread.paused);
        h.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        h.waitMs(200);
        assertFalse(thread.paused);

        // A pause by the user outlasts the next screen off and on.
        Harness.touch(f.floatButtonLayout, 0, 0);
        f.pauseButton.performClick();
        h.pump();
        // With the user's pause in place, the screen events must not resume it, and isRecording
        // stays false.
        h.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        h.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        h.waitMs(200);
        assertTrue(thread.paused);
        assertFalse(rs.isRecording);

        // A stop while paused still ends the thread, lets go of the projection and shows the saved
        // notification.
        h.app.startService(new Intent(h.app, RecorderService.class).setAction("action.stoprecording"));
        h.pump();
        h.waitMs(2600);
        h.pump();
        assertFalse(thread.isAlive());
        assertTrue(h.projectionStopped);
        assertEquals("Recording saved", shadowOf(h.app.getSystemService(NotificationManager.class)).getNotification(5002)
                .extras.getString(Notification.EXTRA_TITLE));
        // After the stop, the paused clock's alpha holds still over 800 ms.
        float alpha = f.timeText.getAlpha();
        h.idleFor(800);
        assertEquals(alpha, f.timeText.getAlpha(), 0f); // the paused time stopped blinking
    }

    @Test
    public void aStartWithoutConsentFailsAndLetsTheBubbleGo() throws Exception {
        // No consent is given before the start action, so the start fails: a toast, no
        // RecorderService left, and no bound service connections.
        h.app.startService(new Intent(h.app, FloatingControlService.class));
        h.pump();
        h.app.startService(new Intent(h.app, RecorderService.class).setAction("action.startrecording"));
        h.pump();
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        assertNull(h.service(RecorderService.class));
        assertTrue(h.shadowApp.getBoundServiceConnections().isEmpty());
    }

    @After
    public void restoreZone() {
        // TimeZone.setDefault(null) resets the default zone to the one the JVM started with,
        // undoing the offset set in the portrait test.
        TimeZone.setDefault(null);
    }
}
