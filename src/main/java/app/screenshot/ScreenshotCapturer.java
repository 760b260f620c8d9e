/*
 * Takes a screenshot through a MediaProjection and saves it as a JPEG. startCapture broadcasts a
 * start notice, mirrors the screen into a one-image ImageReader and schedules CaptureRunnable,
 * which retries or hands the frame to SaveImageTask. That task writes the JPEG off the main
 * thread. Back on the main thread, it publishes the bitmap and file through the application object
 * and opens the preview screen. It then releases the display, reader and projection, registers the
 * image with the media store, and broadcasts a finished notice. filePath and mediaPath are fixed
 * in the constructor, so every save by one instance uses the same name.
 */
package app.screenshot;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.activity.PreviewCaptureImageActivity;

import app.media.store.MediaStoreHelper;
import app.recorder.media.RecorderUtils;
import app.utils.CommonUtils;
import app.callback.hub.ServiceLocator;
import app.screen.ui.ScreenshotsFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;

public class ScreenshotCapturer {
    public final Context context;
    /**
     * Where the JPEG is written. On R and later this is an app-specific Downloads file that is
     * later copied into the media store; earlier, it is a file in the screenshot directory on
     * external or internal storage.
     */
    public String filePath;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public final int width;
    public final int height;
    public final int densityDpi;
    public ImageReader imageReader;
    /**
     * Set only on R and later: the public DCIM path written to the media-store DATA column and
     * handed to the preview as its last image path.
     */
    public String mediaPath = null;
    /**
     * Set by the background task after a successful write, and read in onPostExecute.
     */
    public File imageFile;

    public ScreenshotCapturer(Context context, MediaProjection mediaProjection) {
        // The application context is kept so the capturer holds no activity; it is also the object
        // cast to ScreenCaptureApplication later.
        this.context = context.getApplicationContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The timestamp has one-second resolution, so two captures in the same second get the
            // same name and the later write overwrites the file.
            String fileName = CommonUtils.concat("Edit_", CommonUtils.formatNow(new SimpleDateFormat("yyyy-MMdd-HHmm-ss")), ".jpg");
            mediaPath = CommonUtils.appendAndBuild(
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).append("/TSRecorder/Screenshots"),
                    File.separator,
                    fileName
            );

            filePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).getAbsolutePath();
        } else {
            String timestamp = CommonUtils.formatNow(new SimpleDateFormat("yyyy-MMdd-HHmm-ss"));
            StringBuilder pathBuilder = new StringBuilder();
            // External storage is used when its state is "mounted", otherwise the app's internal
            // files directory; the folder is created if missing.
            StringBuilder dirBuilder = new StringBuilder("mounted".equals(Environment.getExternalStorageState())
                    ? Environment.getExternalStorageDirectory().toString() : context.getFilesDir().toString());
            dirBuilder.append(File.separator);
            dirBuilder.append(RecorderUtils.SCREENSHOT_DIR);
            File dir = new File(dirBuilder.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            filePath = pathBuilder.append(dirBuilder.toString()).append("Screenshot").append("_").append(timestamp).append(".jpg").toString();
        }
        // With a null projection the field stays null, no display is ever created, and each
        // CaptureRunnable finds no frame and calls startCapture again.
        if (mediaProjection != null) {
            this.mediaProjection = mediaProjection;
        }
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // The real size includes system bars, so the mirror covers the whole screen. The reader is
        // sized to match, RGBA_8888, and holds one image at a time.
        windowManager.getDefaultDisplay().getRealSize(point);
        width = point.x;
        height = point.y;
        densityDpi = displayMetrics.densityDpi;
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
    }

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the current thread and
     * both posted steps run there. The display is created after 5 ms, and the frame is read 300 ms
     * after the call.
     */
    public void startCapture() {
        Intent intent = new Intent("acction screen shot");
        // The extra is 0 here and 1 in the finished broadcast after a successful save.
        intent.putExtra("capture", 0);
        context.sendBroadcast(intent);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MediaProjection mediaProjection = ScreenshotCapturer.this.mediaProjection;
                if (mediaProjection != null) {
                    // Each call stores its new display in the field, and onPostExecute releases
                    // the one held there.
                    virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
                }
            }
        }, 5L);
        handler.postDelayed(new CaptureRunnable(this), 300L);
    }

    /**
     * doInBackground runs on AsyncTask's thread pool and returns the saved bitmap or null.
     * onPostExecute then runs on the main thread and does nothing for null.
     */
    public class SaveImageTask extends AsyncTask {
        @Override // android.os.AsyncTask
        public Object doInBackground(Object[] params) {
            Image[] images = (Image[]) params;
            File file;
            Bitmap bitmap;
            Bitmap paddedBitmap;
            // Empty input yields null without touching the reader.
            if (images == null || images.length < 1 || images[0] == null) {
                return null;
            }
            Image image = images[0];
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            // The buffer rows may be padded, so copy into a wider bitmap and crop afterwards
            paddedBitmap = Bitmap.createBitmap(((planes[0].getRowStride() - (width * pixelStride)) / pixelStride) + width, height, Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer fills the bitmap row by row, so its width must be rowStride /
            // pixelStride. For example, width 1080, pixelStride 4 and rowStride 4352 leave 32
            // bytes of padding per row, which is 8 pixels, for a 1088-wide bitmap.
            paddedBitmap.copyPixelsFromBuffer(buffer);
            bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, width, height);
            // Closing only after both copies matters because the buffer belongs to the Image;
            // closing also frees the reader's single slot.
            image.close();
            file = null;
            if (bitmap != null) {
                try {
                    // An existing file is overwritten by the stream. A failed write is printed and
                    // leaves file null, so the task returns null.
                    File outputFile = new File(filePath);
                    if (!outputFile.exists()) {
                        outputFile.createNewFile();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(outputFile));
                    context.sendBroadcast(intent);
                    file = outputFile;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // imageFile is written here on the worker thread and read in onPostExecute, which
            // AsyncTask runs after this method returns.
            if (file != null) {
                imageFile = new File(file.getPath());
                return bitmap;
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Object obj) {
            Bitmap bitmap = (Bitmap) obj;
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                ((ScreenCaptureApplication) context.getApplicationContext()).thumbnail = bitmap;
                ((ScreenCaptureApplication) context.getApplicationContext()).outputFile = imageFile;
                // The preview reads the bitmap and file from the application fields set just
                // above. FLAG_ACTIVITY_NEW_TASK is required because this context is the
                // application, not an activity.
                Intent intent = new Intent(context.getApplicationContext(), PreviewCaptureImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The projection is stopped and cleared, so a later startCapture on this instance
                // creates no virtual display. The reader's frame is already copied.
                virtualDisplay.release();
                imageReader.close();
                if (mediaProjection != null) {
                    mediaProjection.stop();
                    mediaProjection = null;
                }
                // On API 30 and later, an entry is inserted under DCIM and the app-storage file is
                // copied into it. Only after a successful copy is the entry marked not pending,
                // its DATA set to mediaPath, and the screenshot list's selection reset.
                if (Build.VERSION.SDK_INT >= 30) {
                    Uri uri = MediaStoreHelper.insertImage(context, new File(filePath), CommonUtils.appendAndBuild(new StringBuilder(), Environment.DIRECTORY_DCIM, "/TSRecorder/Screenshots"), "image/*");
                    File file = new File(filePath);
                    if (MediaStoreHelper.copyFileToUri(context, uri, file)) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                        contentValues.put(MediaStore.Images.Media.DATA, mediaPath);
                        context.getContentResolver().update(uri, contentValues, null, null);
                        // A non-null listener must be a ScreenshotsFragment, or the cast throws
                        // ClassCastException.
                        if (ServiceLocator.getInstance().listener != null) {
                            ((ScreenshotsFragment) ServiceLocator.getInstance().listener).resetSelection();
                        }
                        PreviewCaptureImageActivity.lastImagePath = mediaPath;
                    }
                } else {
                    // Before API 30, a row pointing at the file by path is inserted. An insert
                    // failure is printed and leaves uri null, and the scan broadcast is still
                    // sent.
                    ContentResolver contentResolver = context.getContentResolver();
                    String path = imageFile.getPath();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Files.FileColumns.TITLE, new File(path).getName());
                    contentValues.put(MediaStore.Files.FileColumns.SIZE, Long.valueOf(new File(path).length()));
                    contentValues.put(MediaStore.Files.FileColumns.DATE_ADDED, Long.valueOf(System.currentTimeMillis()));
                    contentValues.put(MediaStore.Files.FileColumns.DATE_MODIFIED, Long.valueOf(System.currentTimeMillis()));
                    contentValues.put(MediaStore.Images.Media.DESCRIPTION, "tsRecorder");
                        contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/*");
                    contentValues.put(MediaStore.Files.FileColumns.DATA, path);
                        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        Uri uri = null;
                    try {
                            uri = contentResolver.insert(contentUri, contentValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                    context.sendBroadcast(scanIntent);
                    if (ServiceLocator.getInstance().listener != null) {
                        ((ScreenshotsFragment) ServiceLocator.getInstance().listener).resetSelection();
                    }
                }
                // Runs for any non-null bitmap on either path: a 200 ms vibration and the
                // broadcast with capture 1.
                RecorderUtils.vibrate(context, 200L);
                Intent capturedIntent = new Intent("acction screen shot");
                capturedIntent.putExtra("capture", 1);
                context.sendBroadcast(capturedIntent);
            }
        }
    }
}
