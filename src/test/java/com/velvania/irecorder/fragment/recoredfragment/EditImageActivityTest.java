/*
 * Drives the image editor end to end. The first test loads a 400x200 two-colour PNG through the
 * "image_video" extra, crops it to 3:2 in CropFragment, turns it both ways and saves it. It then
 * checks the MediaStore row, the folder, and the JPEG's size. The second test blocks the save,
 * then saves with SDK_INT set to 29 and checks the legacy folder, the file name and the media-scan
 * broadcast. The third covers the exit button and a path with no image.
 */
package com.velvania.irecorder.fragment.recoredfragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.FullImageActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import app.callback.hub.ServiceLocator;
import app.screen.ui.CropFragment;
import app.screen.ui.ScreenshotsFragment;
import testutil.MediaStoreProvider;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        // Points the public directory at the storage root, so DCIM resolves beneath it; the legacy
        // path checked in the second test uses the same root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @Test
    public void cropsRotatesAndSavesTheEditAsANewScreenshot() throws Exception {
        File source = FullImageActivityTest.image("halves.png", 400, 200, Color.RED, Color.BLUE);
        // A one-element array, because the anonymous subclass can only capture effectively final
        // locals but must still bump a count the test reads.
        int[] resets = {0};
        // Swaps the listener held by the ServiceLocator singleton; a successful save must call
        // resetSelection exactly once.
        ServiceLocator.getInstance().listener = new ScreenshotsFragment() {
            @Override
            public void resetSelection() {
                resets[0]++;
            }
        };
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("image_video", source.getPath())).setup().get();
        assertEquals(400, activity.bitmap.getWidth());
        Screens.shot(activity, "edit_image");

        activity.findViewById(R.id.crop_btn).performClick();
        // Lets the fragment transaction from the crop button commit, so CropFragment can be found
        // in android.R.id.content.
        shadowOf(Looper.getMainLooper()).idle();
        CropFragment crop = (CropFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        crop.getView().findViewById(R.id.button16_9).performClick();
        RectF frame = crop.cropView.getActualCropRect();
        // 16:9 is about 1.778; the ratio may differ by at most 0.01.
        assertEquals(16 / 9f, frame.width() / frame.height(), 0.01f);
        // 3:2 is the frame that gets applied. On a 400x200 image the height limits it, so the
        // frame is 200 * 1.5 = 300 wide, matching the 300x200 asserted below.
        crop.getView().findViewById(R.id.button3_2).performClick();
        Screens.shot(activity, "crop");
        crop.getView().findViewById(R.id.btn_crop_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done removes the fragment again.
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertEquals(300, activity.bitmap.getWidth());
        assertEquals(200, activity.bitmap.getHeight());

        activity.findViewById(R.id.rotate_right).performClick();
        // A quarter turn swaps 300x200 to 200x300, so the samples at y=50 and y=250 lie in
        // opposite colour bands.
        assertEquals(200, activity.bitmap.getWidth());
        assertEquals(Color.RED, activity.bitmap.getPixel(100, 50));
        assertEquals(Color.BLUE, activity.bitmap.getPixel(100, 250));
        Screens.shot(activity, "edit_image_rotated");
        activity.findViewById(R.id.rotate_left).performClick();
        assertEquals(300, activity.bitmap.getWidth());
        assertEquals(Color.RED, activity.bitmap.getPixel(50, 100));
        // A final right turn leaves the image 200x300, which the saved file's bounds confirm
        // below.
        activity.findViewById(R.id.rotate_right).performClick();

        activity.findViewById(R.id.save_btn).performClick();
        Screens.runUntil(activity::isFinishing);
        assertEquals(1, resets[0]);
        File saved;
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "is_pending"}, "_display_name LIKE 'edit_%.jpg'", null, null)) {
            assertTrue(row.moveToFirst());
            saved = new File(row.getString(0));
            assertEquals(0, row.getInt(1));
        }
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "TSRecorder/Screenshots"), saved.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read: outWidth, outHeight and outMimeType are filled without decoding
        // pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(200, o.outWidth);
        assertEquals(300, o.outHeight);
        // The app's private Downloads folder must be empty once the save has finished.
        assertEquals(0, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).list().length);
    }

    @Test
    public void aFailedSaveStaysOpenAndBelowApi30TheNameHasMinutesAndTheScanNamesTheFile() throws Exception {
        File source = FullImageActivityTest.image("any.png", 40, 20, Color.RED, Color.BLUE);
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("image_video", source.getPath())).setup().get();
        // A file where the screenshots folder should be.
        assertTrue(source.delete() && source.getParentFile().delete() && source.getParentFile().createNewFile());
        View save = activity.findViewById(R.id.save_btn);
        save.performClick();
        // The button is enabled again once the failed attempt ends; the editor stays open and
        // keeps its bitmap for a retry.
        Screens.runUntil(save::isEnabled);
        assertFalse(activity.isFinishing());
        assertFalse(activity.bitmap.isRecycled());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());

        File legacy = new File(Environment.getExternalStorageDirectory(), "TSRecorder/Screenshots");
        // Only TSRecorder is created. listFiles() below needs Screenshots to exist, so the save
        // must make it.
        legacy.getParentFile().mkdirs();
        // SDK_INT is patched by reflection to take the below-30 route. The finally block puts back
        // 35 even if the wait fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            save.performClick();
            Screens.runUntil(activity::isFinishing);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        File saved = legacy.listFiles()[0];
        // Four digits, an underscore and six digits between "edit" and ".jpg".
        assertTrue(saved.getName(), saved.getName().matches("edit\\d{4}_\\d{6}\\.jpg"));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast must carry the file Uri of the saved image.
        assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());
    }

    @Test
    public void exitAndUnknownImageClose() throws Exception {
        File source = FullImageActivityTest.image("any.png", 40, 20, Color.RED, Color.BLUE);
        EditImageActivity exit = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("image_video", source.getPath())).setup().get();
        exit.findViewById(R.id.btn_edit_exit).performClick();
        assertTrue(exit.isFinishing());

        EditImageActivity unknown = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("image_video", "/sdcard/none.png")).setup().get();
        assertTrue(unknown.isFinishing());
        // A path with no file finishes the editor at once with this toast.
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
    }
}
