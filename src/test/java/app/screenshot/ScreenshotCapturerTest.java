/*
 * Tests the screenshot path started from the floating service's capture button: the consent
 * screen, one frame drawn into the virtual display, the saved JPEG and its media-store row. setUp
 * installs the store, grants the storage and audio permissions, runs AsyncTask work inline and
 * starts FloatingControlService. askConsent and takeScreenshot are public static helpers that take
 * the service as an argument, and takeScreenshot calls askConsent itself. The single test declines
 * consent once, then takes two screenshots and checks both rows and both images.
 */
package app.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.activity.PreviewCaptureImageActivity;
import com.velvania.irecorder.activity.ProjectionActivity;
import com.velvania.irecorder.service.FloatingControlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import testutil.MediaStoreProvider;

/**
 * Screenshots from the notification's capture button: consent, one frame through the virtual display, the JPEG and its
 * media-store row. Nothing composites the host's screen, so the test draws the frame the system would mirror into the
 * virtual display's surface.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotCapturerTest {
    /**
     * The application object also holds the latest output file and the thumbnail the assertions
     * compare against.
     */
    private ScreenCaptureApplication app;
    private FloatingControlService bubble;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        // As on a device, the public folders lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        app = (ScreenCaptureApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Runnable::run makes every AsyncTask run on the calling thread, so saving finishes within
        // the looper idles in takeScreenshot.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        bubble = Robolectric.buildService(FloatingControlService.class).create().get();
        // Started with an empty intent; the capture command is delivered later through
        // onStartCommand with its own action.
        bubble.onStartCommand(new Intent(), 0, 1);
    }

    /** Taps the notification's capture button and answers the consent screen (request 102). */
    public static ProjectionActivity askConsent(FloatingControlService bubble, boolean allow) throws Exception {
        // Sends the pending intent that the capture button uses.
        bubble.createClickIntent(R.id.capture).send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent consent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default of true means a missing CHOICE extra fails this check; the consent activity
        // must be started with false.
        assertFalse(consent.getBooleanExtra("CHOICE", true));
        ActivityController<ProjectionActivity> controller = Robolectric.buildActivity(ProjectionActivity.class, consent).setup();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The projection activity asks for consent with request code 102, which the test answers
        // directly.
        assertEquals(102, request.requestCode);
        Intent data = new Intent();
        if (allow) {
            Binder token = new Binder();
            // A dynamic proxy of the projection interface: asBinder returns the token, boolean
            // methods return true, int methods return 0, and all others return null.
            // attachInterface makes the token hand this proxy back on a local lookup.
            IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class[]{IMediaProjection.class}, (p, m, a) -> m.getName().equals("asBinder") ? token
                            : m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null);
            token.attachInterface(projection, IMediaProjection.class.getName());
            Bundle extras = new Bundle();
            // The token goes under the platform's media-projection extra key, where the consent
            // result is expected.
            extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
            data.putExtras(extras);
        }
        // When consent is declined, the data intent stays empty and the result is RESULT_CANCELED.
        shadowOf(controller.get()).receiveResult(request.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        // Half a second of looper time lets the result travel on to the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    /** One screenshot of a screen showing colour over its top half; returns the preview's start intent. */
    public static Intent takeScreenshot(FloatingControlService bubble, int color) throws Exception {
        askConsent(bubble, true);
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // After consent, the next started service intent is the capture command, which the test
        // hands to the bubble itself.
        assertEquals("com.velvania.action.capture", capture.getAction());
        // Robolectric enforces the Android 14 callback rule whatever the target SDK (29 here); the system would not.
        FloatingControlService.mediaProjection.registerCallback(new MediaProjection.Callback() {}, null);
        bubble.onStartCommand(capture, 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        // The floating button is hidden while the capture is under way and visible again after it.
        assertEquals(View.GONE, bubble.floatButtonLayout.getVisibility());
        Surface screen = bubble.screenshotCapturer.virtualDisplay.getSurface();
        // Draws a black frame with the given colour over its top half, for example green above
        // black, straight into the virtual display's surface.
        Canvas canvas = screen.lockHardwareCanvas();
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight() / 2f, paint);
        screen.unlockCanvasAndPost(canvas);
        // Three hundred milliseconds of looper time let the frame be read and saved and the
        // preview be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, bubble.floatButtonLayout.getVisibility());
        // Clearing started services means the next call's getNextStartedService returns only its
        // own capture command.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void declinedConsentTakesNothingThenTwoScreenshotsAreSavedAndPreviewed() throws Exception {
        askConsent(bubble, false);
        // Declining starts the service with the play action instead of capturing.
        assertEquals("com.velvania.action.play", shadowOf(app).getNextStartedService().getAction());

        Intent first = takeScreenshot(bubble, Color.GREEN);
        assertEquals(PreviewCaptureImageActivity.class.getName(), first.getComponent().getClassName());
        File firstFile = app.outputFile;
        // After the first capture the image reader's surface is no longer valid.
        assertFalse(bubble.screenshotCapturer.imageReader.getSurface().isValid());
        Thread.sleep(1000); // names carry the second they were taken in
        takeScreenshot(bubble, Color.WHITE);
        assertNotEquals(firstFile, app.outputFile);

        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"),
                new String[]{"_data", "relative_path", "is_pending"}, null, null, "_id")) {
            assertEquals(2, rows.getCount());
            int[] expected = {Color.GREEN, Color.WHITE};
            for (int i = 0; rows.moveToNext(); i++) {
                assertEquals("DCIM/TSRecorder/Screenshots", rows.getString(1));
                // An is_pending value of 0 means the row has been published.
                assertEquals(0, rows.getInt(2));
                Bitmap saved = BitmapFactory.decodeFile(rows.getString(0));
                assertEquals(app.thumbnail.getWidth(), saved.getWidth());
                // The mask keeps the top four bits of each channel, so small JPEG colour errors
                // pass. Green 0xFF00FF00 masks to 0x00F000, and the black lower half masks to 0.
                assertEquals(expected[i] & 0xF0F0F0, saved.getPixel(10, 10) & 0xF0F0F0);
                assertEquals(0, saved.getPixel(10, saved.getHeight() - 10) & 0xF0F0F0);
            }
        }
        // The preview's last path is the public DCIM folder plus TSRecorder/Screenshots and the
        // file name, the same folder stored as relative_path.
        assertEquals(PreviewCaptureImageActivity.lastImagePath, new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "TSRecorder/Screenshots/" + app.outputFile.getName()).getPath());
        // Once done, the capturer no longer holds a projection.
        assertNull(bubble.screenshotCapturer.mediaProjection);
    }
}
