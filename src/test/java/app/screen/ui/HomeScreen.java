package app.screen.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.ui.ImageAdapter;
import app.media.ui.VideoAdapter;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import testutil.Media;
import testutil.MediaStoreProvider;

/** Test support: the host's media store with real files, the home screen started as a user opens it. */
final class HomeScreen {
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /** Seconds of the rows' dates: each row is a minute newer than the one before. */
    static long clock = 1700000000L;

    static MediaStoreProvider store() {
        return MediaStoreProvider.install();
    }

    /** A real mp4 of the given seconds made with ffmpeg, listed as the scanner lists it from API 30. */
    static File addVideo(String name, int seconds) throws Exception {
        File file = new File(dir("TSRecorder/ScreenRecorder"), name);
        java.nio.file.Files.copy(Media.video("silent" + seconds + ".mp4", seconds, false).toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ContentValues v = row(file, "DCIM/TSRecorder/ScreenRecorder/");
        v.put(MediaStore.MediaColumns.DURATION, seconds * 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** A real PNG of one colour, listed under DCIM/TSRecorder/Screenshots. */
    static File addShot(String name, int color) throws Exception {
        File file = new File(dir("TSRecorder/Screenshots"), name);
        Bitmap b = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                row(file, "DCIM/TSRecorder/Screenshots/"));
        return file;
    }

    private static File dir(String path) {
        // As on a device, DCIM sits in the external storage root (Robolectric's public-directory root is elsewhere).
        File d = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/" + path);
        d.mkdirs();
        return d;
    }

    private static ContentValues row(File file, String relativePath) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        clock += 60;
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, clock);
        v.put(MediaStore.MediaColumns.DATE_ADDED, clock);
        return v;
    }

    /** Opens the home screen (granted: with what it asks for and the overlay permission) and lets the lists load. */
    static MainActivity open(Intent intent, boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fresh process: the app's statics start over.
        ScreenCaptureApplication.instance = (ScreenCaptureApplication) RuntimeEnvironment.getApplication();
        VideoAdapter.selectionMode = false;
        ImageAdapter.selectionMode = false;
        MediaStoreProvider.forgetFileProviderRoots();
        opened = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return opened.get();
    }

    private static ActivityController<MainActivity> opened;

    /** Leaves the home screen as the user does, so its statics (MainActivity.isVisible, selection) reset for later tests. */
    static void close() {
        if (opened != null) opened.pause().stop().destroy();
        opened = null;
        MediaStoreProvider.forgetFileProviderRoots();
    }

    static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root);
    }

    /** Runs the main looper with the menu animations' delayed posts (the lists load in place, see open). */
    static void settle() {
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Gives Glide's own threads time to put the thumbnails in before a screenshot. */
    static void waitForThumbnails() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            settle();
        }
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    static void longPress(View view) {
        long down = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getTapTimeout()
                + android.view.ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a view in the activity's window shows exactly this text (a snackbar's, say). */
    static boolean showsText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }
}
