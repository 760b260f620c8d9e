/*
 * Exercises the preview that follows a screenshot. setUp installs fake storage, grants storage and
 * audio permissions, runs AsyncTask work inline and starts the floating control service. preview()
 * takes a real screenshot through that service and opens the preview with the intent it returns.
 * It then steps frames one by one to check the overlay's shrinking entry, the shutter sound, the
 * overlay's removal and the capture layout being shown. The tests use the returned preview to
 * share and open the image, or to close one screenshot and delete a second while a
 * ScreenshotsFragment grid is attached, then check the files, the MediaStore rows and the grid.
 */
package com.velvania.irecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Choreographer;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.service.FloatingControlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

import app.screen.ui.ScreenshotsFragment;
import app.screenshot.ScreenshotCapturerTest;
import app.sound.SoundPlayer;
import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewCaptureImageActivityTest {
    private ScreenCaptureApplication app;
    /**
     * Floating control service started in setUp; preview() takes every screenshot through it.
     */
    private FloatingControlService bubble;

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.forgetFileProviderRoots();
        MediaStoreProvider.install();
        // As on a device, the public folders lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        app = (ScreenCaptureApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // AsyncTask work runs on the calling thread, so background saving is done before the next
        // step looks for its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing the shared player means a new one is made during this test, so the shutter
        // check in preview() sees only this test's sounds.
        SoundPlayer.instance = null;
        bubble = Robolectric.buildService(FloatingControlService.class).create().get();
        // The service is started with an empty intent, flags 0 and start id 1 before any
        // screenshot is taken through it.
        bubble.onStartCommand(new Intent(), 0, 1);
    }

    /** Opens the preview a fresh screenshot starts and lets its animation run out. */
    private PreviewCaptureImageActivity preview(int color) throws Exception {
        Intent start = ScreenshotCapturerTest.takeScreenshot(bubble, color);
        // Paused choreographers share one vsync time, so one left on another thread by an earlier
        // test (ExoPlayer's frame-release sampler) would take this thread's frames: let it go.
        Set<Choreographer> active = ReflectionHelpers.getStaticField(ShadowPausedChoreographer.class, "activeChoreographers");
        // Iterates over a copy, since dispose may remove the choreographer from the live set.
        for (Choreographer other : new ArrayList<>(active)) {
            if (ReflectionHelpers.getField(other, "mLooper") != Looper.getMainLooper()) ReflectionHelpers.callInstanceMethod(other, "dispose");
        }
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the animation can be seen midway
        PreviewCaptureImageActivity activity = Robolectric.buildActivity(PreviewCaptureImageActivity.class, start).setup().get();
        // Before any frame runs, the capture layout is still INVISIBLE.
        assertEquals(View.INVISIBLE, activity.captureLayout.getVisibility());
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        View overlay = null;
        // The overlay is not part of the activity; it is found among the window manager's views by
        // its flash child.
        for (View v : wm.getViews()) if (v.findViewById(R.id.global_screenshot_flash) != null) overlay = v;
        assertTrue(overlay != null);
        // Once it starts, the shot only shrinks while it enters (430 ms).
        View shot = overlay.findViewById(R.id.global_screenshot);
        // MAX_VALUE marks that shrinking has not started. Frames at scale 1 before that are
        // skipped; after it, each 16 ms frame's scaleX must be no larger than the last one. The
        // 600 ms loop covers the 430 ms entry.
        float scale = Float.MAX_VALUE;
        for (int t = 0; t < 600; t += 16) {
            frames(16);
            if (scale == Float.MAX_VALUE && shot.getScaleX() == 1) continue;
            assertTrue(t + " ms", shot.getScaleX() <= scale);
            scale = shot.getScaleX();
        }
        assertTrue(shadowOf(SoundPlayer.instance.soundPool).wasResourcePlayed(R.raw.camera_click));
        // Another 1000 ms lets the rest of the animation run, after which the overlay must be gone
        // and the capture layout visible.
        frames(1000);
        // Unpausing frees frames from the clock for the rest of the test.
        ShadowChoreographer.setPaused(false);
        assertFalse(wm.getViews().contains(overlay));
        assertEquals(View.VISIBLE, activity.captureLayout.getVisibility());
        return activity;
    }

    /**
     * Advances the main looper in 16 ms steps, about one frame each: frames(16) runs one step, and
     * frames(1000) runs 63 steps, or 1008 ms.
     */
    static void frames(int ms) {
        for (int t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void previewAnimatesWithTheShutterThenSharesAndOpensTheImage() throws Exception {
        PreviewCaptureImageActivity activity = preview(Color.GREEN);

        activity.findViewById(R.id.share_activity).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", shared.getAuthority());
        // available() > 0 shows the shared URI resolves through the provider to a non-empty file.
        assertTrue(app.getContentResolver().openInputStream(shared).available() > 0);

        activity.previewImage.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), open.getComponent().getClassName());
        // The full viewer gets the saved screenshot's path in "edit_video", and the preview
        // finishes once it is opened.
        assertEquals(PreviewCaptureImageActivity.lastImagePath, open.getStringExtra("edit_video"));
        assertTrue(new File(open.getStringExtra("edit_video")).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeKeepsTheScreenshotAndDeleteRemovesFileRowAndGridItem() throws Exception {
        // The grid is attached first so it is already live when the screenshots are saved and one
        // is deleted.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScreenshotsFragment grid = new ScreenshotsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();

        PreviewCaptureImageActivity closed = preview(Color.GREEN);
        closed.findViewById(R.id.close_btn).performClick();
        assertTrue(closed.isFinishing());
        String kept = PreviewCaptureImageActivity.lastImagePath;
        // Idling lets the grid take in the newly saved screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.screenshots.size());

        Thread.sleep(1000); // names carry the second they were taken in
        PreviewCaptureImageActivity activity = preview(Color.WHITE);
        String deleted = PreviewCaptureImageActivity.lastImagePath;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.screenshots.size());
        activity.findViewById(R.id.delete_activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // At this point the confirmation dialog is the preview's only fragment, hence get(0).
        View dialog = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // The dialog's affirmative button (R.id.dialog_exit, which calls onExit).
        dialog.findViewById(R.id.dialog_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(new File(deleted).exists());
        // The application's outputFile must be gone too, not just the file at lastImagePath.
        assertFalse(app.outputFile.exists());
        assertTrue(new File(kept).exists());
        // Exactly one image row must remain, and it must be the kept screenshot's.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"), new String[]{"_data"}, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(kept, rows.getString(0));
        }
        assertEquals(1, grid.screenshots.size());
        assertEquals(kept, grid.screenshots.get(0).path);
    }
}
