/*
 * Drives the full-screen image viewer under Robolectric with native graphics. image() writes real
 * PNG files with matching MediaStore rows, and open() starts the viewer on one of them. The tests
 * then tap or click its controls and check the dialogs, started intents, toasts, bus events and
 * the files and rows left behind. setUp installs a fresh fake media store and moves the public
 * DCIM folder into external storage before each test, so image() only works after it has run. The
 * first test deletes through a system delete request confirmed in the fake store; the second
 * forces SDK 29 to use the viewer's own dialog.
 */
package com.velvania.irecorder.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.fragment.recoredfragment.EditImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.event.ImageDeletedEvent;
import testutil.MediaStoreProvider;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullImageActivityTest {
    /**
     * Fake media store installed by setUp for each test; the first test reads its pending delete
     * requests and confirms them through it.
     */
    MediaStoreProvider store;
    /**
     * Filled by onEvent only while this instance is registered on the default EventBus, which
     * happens just around the delete step, so it counts that step's events alone.
     */
    final List<ImageDeletedEvent> deleted = new ArrayList<>();

    @Subscribe
    public void onEvent(ImageDeletedEvent event) {
        deleted.add(event);
    }

    /** A screenshot PNG of the given size (left and right halves in two colours) in DCIM/TSRecorder/Screenshots with its media-store row. */
    public static File image(String name, int width, int height, int left, int right) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "TSRecorder/Screenshots");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        new Canvas(bitmap).drawRect(width / 2f, 0, width, height, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/TSRecorder/Screenshots/");
        row.put(MediaStore.Images.Media.SIZE, file.length());
        // MediaStore date columns are in seconds, hence the division of both millisecond clocks by
        // 1000.
        row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /**
     * The viewer takes the image path in the "edit_video" extra; setup() runs create, start and
     * resume, so the binding is ready when this returns.
     */
    static FullImageActivity open(File file) {
        return Robolectric.buildActivity(FullImageActivity.class, new Intent().putExtra("edit_video", file.getPath())).setup().get();
    }

    /**
     * A down and an up 50 ms apart at (10, 10), inside the view, make a short tap rather than a
     * long press or a drag.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Before
    public void setUp() {
        store = MediaStoreProvider.install();
        // As on a device, DCIM lies in the external storage that FileProvider's external-path names.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @Test
    public void showsDetailsSharesEditsAndDeletesTheImage() throws Exception {
        File first = image("first.png", 320, 480, Color.rgb(30, 140, 200), Color.rgb(30, 140, 200));
        image("second.png", 200, 100, Color.rgb(220, 120, 20), Color.rgb(220, 120, 20));
        FullImageActivity activity = open(first);
        // Loading is asynchronous, so this waits until the ImageView has a drawable and the
        // spinner is gone before checking the title or taking the screenshot.
        Screens.runUntil(() -> activity.binding.image.getDrawable() != null && activity.binding.progressCircular.getVisibility() == View.GONE);
        assertEquals("first.png", activity.binding.textTitle.getText().toString());
        Screens.shot(activity, "full_image");

        // The toolbar hides itself after a while; waiting for that first lets the tap below show
        // that it brings both bars back, and the wait after it that they hide again.
        Screens.runUntil(() -> activity.binding.toolbar.getVisibility() == View.GONE);
        tap(activity.binding.image);
        assertEquals(View.VISIBLE, activity.binding.toolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.bottomLine.getVisibility());
        Screens.runUntil(() -> activity.binding.bottomLine.getVisibility() == View.GONE);

        activity.binding.detailsBtn.performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // Only the part after the label's ": " is checked, and it must end with the full file
        // path.
        assertTrue(((TextView) details.findViewById(R.id.location_info)).getText().toString().endsWith(": " + first.getPath()));
        assertEquals("Name: first.png", ((TextView) details.findViewById(R.id.name_image_info)).getText().toString());
        assertEquals("Resolution: 320 x 480", ((TextView) details.findViewById(R.id.resulotion)).getText().toString());
        // The size text is checked by pattern only, accepting forms such as "Size: 1.2 KB" or
        // "Size: 845 B".
        assertTrue(((TextView) details.findViewById(R.id.size_info)).getText().toString().matches("Size: [0-9.,]+ [kK]?B"));
        details.findViewById(R.id.close).performClick();
        assertFalse(details.isShowing());

        activity.binding.shareBtn.performClick();
        // Sharing starts a chooser that wraps the ACTION_SEND intent. Its stream URI must come
        // from the app's FileProvider authority, which is why setUp puts DCIM under external
        // storage.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velvania.app.iscreenrecorder.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/first.png"));

        activity.binding.editBtn.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the same path, this time under the "image_video" extra.
        assertEquals(first.getPath(), edit.getStringExtra("image_video"));

        // Unregistering in finally keeps a failed assertion from leaving this instance subscribed
        // to the process-wide bus for later tests.
        EventBus.getDefault().register(this);
        try {
            activity.binding.viewDel.performClick();
            // At this SDK level, delete sends an IntentSender request with code 10101. The fake
            // store confirms it, and the result is then fed back by hand the way the system would
            // return it.
            assertEquals(10101, shadowOf(activity).getLastIntentSenderRequest().requestCode);
            assertEquals(1, store.deleteRequest.size());
            store.confirmDelete();
            activity.onActivityResult(10101, Activity.RESULT_OK, null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(first.exists());
        assertEquals(1, deleted.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPathClosesAndOwnDialogDeleteBelowApi30Closes() throws Exception {
        // A path with neither a file nor a row makes the viewer finish on its own.
        FullImageActivity unknown = open(new File("/sdcard/DCIM/none.png"));
        Screens.runUntil(unknown::isFinishing);

        File second = image("second.png", 200, 100, Color.rgb(220, 120, 20), Color.rgb(220, 120, 20));
        FullImageActivity activity = open(second);
        Screens.runUntil(() -> activity.mediaItem != null);
        // A cancelled result for the delete request code must leave the viewer open.
        activity.onActivityResult(10101, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        // Forcing SDK_INT to 29 makes delete show the viewer's own AlertDialog instead of a system
        // request. The finally block sets it back to 35 so later tests run at that level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            activity.binding.viewDel.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Deletion finishes in tasks on the main looper, so the looper is idled before the
            // toast, the file and the row are checked.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(second.exists());
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Only second.png was inserted in this test, so zero image rows means its row was
            // removed.
            assertEquals(0, rows.getCount());
        }
        assertTrue(activity.isFinishing());
    }
}
