/*
 * Checks the Share action of the recording-saved notification. RecorderService posts that
 * notification for the file in its static outputFilePath. The action's broadcast goes to
 * ShareReceiver, which opens a chooser sending the video through the app's file provider and
 * dismisses the notification.
 */
package com.velvania.irecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testutil.Media;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiverTest {
    final Harness h = new Harness();

    @Test
    public void shareOnTheSavedNotificationOpensTheChooserAndDismissesIt() throws Exception {
        File video = new File(h.app.getExternalFilesDir("Download"), "clip.mp4");
        java.nio.file.Files.copy(Media.video("silent1.mp4", 1, false).toPath(), video.toPath());
        // outputFilePath is static, so the notification built below reads this copy's path.
        RecorderService.outputFilePath = video.getPath();
        RecorderService service = Robolectric.buildService(RecorderService.class).create().get();
        // An empty message to stopNotificationHandler is enough to post the saved notification
        // once the looper idles.
        service.stopNotificationHandler.obtainMessage().sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = h.app.getSystemService(NotificationManager.class);
        Notification saved = shadowOf(nm).getNotification(5002);
        assertEquals("Share", saved.actions[0].title.toString());

        // The action's PendingIntent names ShareReceiver explicitly.
        Intent broadcast = shadowOf(saved.actions[0].actionIntent).getSavedIntent();
        assertEquals(ShareReceiver.class.getName(), broadcast.getComponent().getClassName());
        saved.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = h.shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The stream is a content Uri under the app's provider authority, and reading it gives the
        // copied file's full length.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velvania.app.iscreenrecorder.provider", uri.getAuthority());
        assertEquals(video.length(), h.app.getContentResolver().openAssetFileDescriptor(uri, "r").getLength());
        assertNull(shadowOf(nm).getNotification(5002));
    }
}
