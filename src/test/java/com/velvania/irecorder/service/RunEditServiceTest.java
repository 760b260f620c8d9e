/*
 * Exercises RunEditService, which turns an edit request into an ffmpeg export, together with
 * SaveActivity, the screen that shows the export's progress and result. An edit request can trim
 * the video, change its speed or add music. Each request is an intent built as EditVideoActivity
 * would build it, and all requests go through one ServiceController so they reach the same service
 * instance. finish sleeps in real time for the background work and pumps the main looper, building
 * SaveActivity from each started intent, until the export is done and the service is idle. Results
 * are read back from the MediaStore and probed for stream lengths. Every run must leave the
 * Downloads folder empty and the cut music file deleted.
 */
package com.velvania.irecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;
import com.velvania.irecorder.activity.EditVideoActivityTest;
import com.velvania.irecorder.activity.ExoPlayerActivity;
import com.velvania.irecorder.activity.SaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.recorder.AppUtils;
import testutil.FfprobeRetriever;
import testutil.Media;
import testutil.MediaStoreProvider;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfprobeRetriever.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RunEditServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File withSound;
    private File silent;
    /**
     * Created on the first start and kept, so later starts reach the running service and meet its
     * busy state.
     */
    private ServiceController<RunEditService> service;
    /**
     * The SaveActivity of the current export; finish sets it from each started SaveActivity intent
     * and clears it once that export is done.
     */
    private SaveActivity save;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        FfprobeRetriever.install();
        // isIdle is static and outlives a test, so it is set back to true before each one; a
        // leftover false could make the first start look busy.
        RunEditService.isIdle = true;
        // Fixtures: a 6 s video with a sound track and a 4 s silent one.
        withSound = Media.video("sound6.mp4", 6, true);
        silent = Media.video("silent4.mp4", 4, false);
    }

    /** The extras EditVideoActivity sets on save; trim, speed and music are each left out with 0, 1 and null. */
    private Intent edit(File video, long start, long end, float speed, File music) {
        // is_trim is true only for a positive end, and speed_frame_video is the inverse of the
        // speed, so 2x gives 0.5. Both volume extras are fixed.
        return new Intent(app, RunEditService.class).setAction("com.velvania.action.execute.video")
                .putExtra("video_path", video.getPath()).putExtra("is_trim", end > 0)
                .putExtra("start_time_trim", start).putExtra("end_time_trim", end)
                .putExtra("is_change_sp", speed != 1f).putExtra("speed_video", speed).putExtra("speed_frame_video", 1f / speed)
                .putExtra("is_change", music != null).putExtra("music_path", music == null ? null : music.getPath())
                .putExtra("extra_volume_video", 0.5f).putExtra("extra_volume_add", 0.8f);
    }

    /** A cut track as the music cutter leaves it in the app's music folder. */
    private File music() throws Exception {
        File cut = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "temp_cut.mp3");
        // REPLACE_EXISTING lets repeated calls overwrite a copy left in place.
        Files.copy(Media.tone("tone8.mp3", 8, 660).toPath(), cut.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return cut;
    }

    private void start(Intent intent) {
        if (service == null) {
            // The service is created only once; later intents go to the same instance through
            // startCommand.
            service = Robolectric.buildService(RunEditService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    /**
     * Runs the main thread until the export has reached 100 % and is published (the screen may show
     * 100 % from ffmpeg's last progress line a moment before), opening SaveActivity as the service asks.
     */
    private String finish() {
        // Runs at most 600 rounds of 50 ms, about 30 s. It stops only when a SaveActivity exists,
        // reports exportDone, and the service is idle again.
        for (int i = 0; i < 600 && (save == null || !save.exportDone || !RunEditService.isIdle); i++) {
            // Each SaveActivity the service starts is built at once and replaces the one held, so
            // the loop watches the newest export's screen.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
                save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
                // Each export's screen shows that export, not the one finished before it.
                assertEquals(next.getStringExtra("key_open_video"), save.videoPath);
            }
            idle(50);
        }
        assertTrue(save.exportDone);
        // Cleared so the next finish waits for its own screen rather than this finished one.
        save = null;
        return published();
    }

    /** Lets ffmpeg run for MS and then the main thread take what it posted. */
    private static void idle(long ms) {
        try {
            // The real sleep gives the background export wall-clock time, which the main looper's
            // clock does not advance on its own under Robolectric. idleFor then runs what was
            // posted over that span; idle(0) only drains tasks already due.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** _data of the newest published video row, or null. */
    private String published() {
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.getContentUri("external_primary"),
                new String[]{"_data"}, "is_pending=0", null, "_id DESC")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void assertNoTemporaryFiles() {
        // Downloads is where a running export's partial file shows up. list returns null when the
        // folder is missing, which counts as empty.
        String[] left = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).list();
        assertEquals(0, left == null ? 0 : left.length);
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "temp_cut.mp3").exists());
    }

    @Test
    public void saveAfterSpeedExportsThroughSaveActivityWithPlayAndShare() {
        EditVideoActivity editor = EditVideoActivityTest.open(withSound);
        // 2x on the 6 s video should give a 3 s file, in both the video and the audio stream.
        editor.applySpeed(2f, 7);
        editor.findViewById(R.id.save_btn).performClick();
        // Save closes the editor and starts RunEditService, which in turn opens SaveActivity.
        assertTrue(editor.isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        start(started);
        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        save = screen;
        String out = finish();
        assertEquals(3.0, Media.seconds(out), 0.25);
        assertEquals(3.0, Media.streamSeconds(out, "a"), 0.25);
        assertNoTemporaryFiles();
        // Once done, the progress text is hidden and the path line shows the published _data path.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_progress).getVisibility());
        assertEquals("Saved to: " + out, ((TextView) screen.findViewById(R.id.tv_export_path)).getText().toString());
        // Play opens ExoPlayerActivity on the output; more opens a chooser whose wrapped intent
        // carries the output as its stream.
        screen.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(out, play.getStringExtra("edit_video"));
        screen.findViewById(R.id.iv_more).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aStoredSavedPathOpensTheFinishedScreenAndBackLeavesIt() {
        // A stored saved-video path makes SaveActivity open already finished, with no export
        // running.
        AppUtils.setExtraSaveVideoPath(app, withSound.getPath());
        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class)).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_progress).getVisibility());
        assertEquals("Saved to: " + withSound.getPath(), ((TextView) screen.findViewById(R.id.tv_export_path)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachOfTheSevenCombinationsExportsItsLengthAndSpeedAndCleansUp() throws Exception {
        // {video, start ms, end ms (0 = no trim), speed, music?, expected s}
        Object[][] jobs = {
                {withSound, 1000L, 4000L, 1f, false, 3.0},
                {silent, 0L, 0L, 2f, false, 2.0},
                {silent, 0L, 0L, 1f, true, 4.0},
                {withSound, 1000L, 5000L, 2f, false, 2.0},
                {withSound, 2000L, 5000L, 1f, true, 3.0},
                {withSound, 0L, 0L, 0.5f, true, 12.0},
                {withSound, 2000L, 6000L, 1.25f, true, 3.2},
        };
        // Expected length is the trimmed span divided by speed. 1000 to 4000 ms at 1x is 3 s, 4 s
        // at 2x is 2 s, and 2000 to 6000 ms at 1.25x is 4 / 1.25 = 3.2 s. 6 s at 0.5x is 12 s, and
        // music added to the 4 s silent video leaves it at 4 s.
        for (Object[] job : jobs) {
            File video = (File) job[0];
            float speed = (float) job[3];
            boolean withMusic = (boolean) job[4];
            // Output names are stamped to the second, as no one exports twice in a second.
            Thread.sleep(1000 - System.currentTimeMillis() % 1000);
            // music() is called for each music job, so each job gets a fresh temp_cut.mp3 that its
            // export must delete.
            start(edit(video, (long) job[1], (long) job[2], speed, withMusic ? music() : null));
            String out = finish();
            double seconds = (double) job[5];
            // out is the failure message, naming the file that missed its length by more than 0.25
            // s.
            assertEquals(out, seconds, Media.streamSeconds(out, "v"), 0.25);
            // The sound follows the speed; music gives a silent video a sound track.
            if (video == withSound || withMusic) {
                assertEquals(out, seconds, Media.streamSeconds(out, "a"), 0.25);
            } else {
                // A silent video without music must stay without an audio stream.
                assertFalse(Media.probe(out, "stream=codec_type").contains("audio"));
            }
            assertNoTemporaryFiles();
            assertTrue(RunEditService.isIdle);
        }
    }

    /** A 2 min clip, which takes ffmpeg some seconds to export at half speed. */
    private static File longVideo() {
        // Builds a 5 s 640x360 test pattern; -stream_loop 23 plays it 24 times with stream copy,
        // 24 x 5 = 120 s.
        File clip = Media.make("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=640x360:rate=25:duration=5", "-c:v", "mpeg4", "-q:v", "20");
        return Media.make("long.mp4", "-stream_loop", "23", "-i", clip.getPath(), "-c", "copy");
    }

    @Test
    public void stoppingAnExportCancelsFfmpegAndRemovesThePartialFile() {
        start(edit(longVideo(), 0, 0, 0.5f, null));
        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView progress = screen.findViewById(R.id.tv_progress);
        // Waits up to 300 rounds of 20 ms for a progress reading from 1% to 99%: 0% means the
        // export has not yet started, and 100% would leave nothing to cancel.
        for (int i = 0; i < 300 && !progress.getText().toString().matches("[1-9][0-9]?%"); i++) {
            idle(20);
        }
        assertTrue(progress.getText().toString().matches("[1-9][0-9]?%"));
        // Back during an export asks in exportDialog; its positive button closes the screen and
        // starts the stop action.
        screen.onBackPressed();
        screen.exportDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("com.velvania.action.stop.excute.video", stop.getAction());
        // The stop action is delivered to the same service instance.
        start(stop);
        idle(1000);
        // The cancelled export is never marked done, leaves no partial file or published row, and
        // frees the service.
        assertFalse(screen.exportDone);
        assertNoTemporaryFiles();
        assertNull(published());
        assertTrue(RunEditService.isIdle);
    }

    private void assertExportFailsAndClosesTheScreen() throws Exception {
        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs until the screen closes itself after the failure.
        Screens.runUntil(screen::isFinishing);
        assertEquals("The video could not be exported", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.exportDone);
        assertTrue(RunEditService.isIdle);
    }

    @Test
    public void tooShortTrimAndFailedExportAreRefusedAndLeaveTheServiceFree() throws Exception {
        // A 500 ms trim at 2x is refused with a toast before any screen opens.
        start(edit(withSound, 1000, 1500, 2f, null));
        assertEquals("Could not cut the video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        File broken = new File(app.getCacheDir(), "broken.mp4");
        // Three bytes are no video, so the export fails and the opened screen closes with a toast.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        start(edit(broken, 0, 0, 2f, null));
        assertExportFailsAndClosesTheScreen();
        assertNull(published());
        // A Save while an export runs is refused and leaves that export as it was: Stop removes its partial file.
        start(edit(longVideo(), 0, 0, 0.5f, null));
        assertNotNull(shadowOf(app).getNextStartedActivity());
        File downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Screens.runUntil(() -> downloads.list().length > 0);
        // This second request gets the busy toast and opens no screen.
        start(edit(silent, 0, 0, 2f, null));
        assertEquals("An export is already in progress", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        start(new Intent(app, RunEditService.class).setAction("com.velvania.action.stop.excute.video"));
        idle(1000);
        assertNoTemporaryFiles();
        // After the stop, a new request runs through: 4 s at 2x is 2 s.
        start(edit(silent, 0, 0, 2f, null));
        assertEquals(2.0, Media.seconds(finish()), 0.25);
        // A copy into the gallery that fails, here with a file where the app's DCIM folder should be.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "TSRecorder/ScreenRecorder");
        // File.delete only removes an empty folder, so its videos go first; a plain file then
        // takes the folder's path.
        for (File video : folder.listFiles()) {
            video.delete();
        }
        assertTrue(folder.delete() && folder.createNewFile());
        String before = published();
        start(edit(silent, 0, 0, 2f, null));
        assertExportFailsAndClosesTheScreen();
        // The failed copy adds no published row, so the newest row stays the one from before.
        assertEquals(before, published());
    }
}
