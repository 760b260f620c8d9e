/*
 * Saves an edited bitmap as a JPEG off the main thread, makes it visible in the gallery, and
 * closes the editor on success. From Android 11 on, it writes a temporary copy in app-specific
 * Downloads, inserts a MediaStore entry under DCIM/TSRecorder/Screenshots, copies the bytes in and
 * clears the pending flag. Earlier versions write straight into TSRecorder/Screenshots on external
 * storage, insert a row and request a media scan. savedPath and saved carry the outcome from
 * doInBackground to onPostExecute.
 */
package app.recorder.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.fragment.recoredfragment.EditImageActivity;

import app.callback.hub.ServiceLocator;
import app.media.store.MediaStoreHelper;
import app.recorder.AppUtils;
import app.screen.ui.ScreenshotsFragment;
import app.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Objects;

public class SaveImageTask extends AsyncTask<Void, Void, Void> {
    public final Bitmap bitmap;
    public final Context context;
    /**
     * Must be an EditImageActivity: onPostExecute casts it to one to finish it or to re-enable its
     * save button.
     */
    public final SaveListener listener;
    /**
     * Stays null unless a save got far enough to set it; saved is derived from it.
     */
    public String savedPath;
    public boolean saved;

    public interface SaveListener {
    }

    public SaveImageTask(Context context, Bitmap bitmap, String filePath, SaveListener listener) {
        super();
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    public Void doInBackground(Void[] params) {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // File name is "edit_" plus a hyphen-separated timestamp down to seconds; the DCIM
                // path built next is only recorded in DATA and savedPath, not written directly.
                String fileName = CommonUtils.concat("edit_", CommonUtils.formatNow(new SimpleDateFormat("yyyy-MMdd-HHmm-ss")), ".jpg");
                String filePathDCIM = CommonUtils.appendAndBuild(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).append("/TSRecorder/Screenshots"), File.separator, fileName);
                // The JPEG is first written to the app's own external Downloads folder, which
                // needs no storage permission.
                String downloadPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).getAbsolutePath();
                MediaFiles.saveBitmapAsJpeg(new File(downloadPath),bitmap);
                Uri mediaUri = MediaStoreHelper.insertImage(context, new File(downloadPath), CommonUtils.appendAndBuild(new StringBuilder(), Environment.DIRECTORY_DCIM, "/TSRecorder/Screenshots"), "image/*");
                File downloadFile = new File(downloadPath);

                // When the copy fails, savedPath stays null, the temporary file is left in place
                // and the save counts as failed.
                if (MediaStoreHelper.copyFileToUri(context, mediaUri, downloadFile)) {
                    // clear the is_pending flag
                    ContentValues values = new ContentValues();
                    // Video.Media.IS_PENDING names the same is_pending column shared by all media
                    // tables, so it applies to this image row too.
                    values.put(MediaStore.Video.Media.IS_PENDING, 0);
                    values.put(MediaStore.Images.ImageColumns.DATA, filePathDCIM);
                    context.getContentResolver().update(mediaUri, values, null, null);
                    // now delete the temp file

                    downloadFile.delete();
                    savedPath = filePathDCIM;
                }
            } else {
                boolean dirExists = false;
                File screenshotsDir = new File(Environment.getExternalStorageDirectory() + "/TSRecorder/Screenshots");
                if (!screenshotsDir.exists()) {
                    // mkdir creates only the last folder, so if TSRecorder itself is missing,
                    // dirExists stays false and nothing is saved.
                    dirExists = screenshotsDir.mkdir();
                }
                else
                {
                    dirExists = true;
                }
                if (dirExists) {
                    // The name is "edit" plus month-day, underscore, hour-minute-second, with no
                    // year; two saves in the same second get the same name.
                    String date = CommonUtils.formatNow(new SimpleDateFormat("MMdd_HHmmss"));
                    String fileName = CommonUtils.concat("edit", date, ".jpg");
                    File savedFile = new File(screenshotsDir, fileName);
                    File imgFile = new File(savedFile.getAbsolutePath());
                    // Write errors are only printed inside saveBitmapAsJpeg, so this branch still
                    // sets savedPath afterwards.
                    MediaFiles.saveBitmapAsJpeg(imgFile, bitmap);
                    ContentResolver resolver = context.getContentResolver();
                    String absoluteFilePath = imgFile.getAbsolutePath();
                    File imageFile = new File(absoluteFilePath);
                    String title=imageFile.getName();
                    long size = imageFile.length();
                    ContentValues values = new ContentValues(6);
                    values.put(MediaStore.Images.ImageColumns.TITLE, title);
                    values.put(MediaStore.Images.ImageColumns.SIZE, size);
                    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, Long.valueOf(System.currentTimeMillis()));
                    values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "tsRecorder");
                    // Height and width use literal column names and the bitmap's own size rather
                    // than reading the written file.
                    values.put("height", Integer.valueOf(bitmap.getHeight()));
                    values.put("width", Integer.valueOf(bitmap.getWidth()));
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
                    values.put(MediaStore.Images.ImageColumns.DATA, absoluteFilePath);
                    Uri uri = null;
                    try {
                        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The scan names the file itself, so it is indexed even when the insert failed.
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.fromFile(imgFile)));
                    savedPath = imgFile.getAbsolutePath();
                }
            }
            // Set only when either branch got as far as a saved path.
            saved = savedPath != null;
        }
        return null;
    }

    /**
     * Runs on the main thread. After a save the bitmap is recycled here, so callers must not use it
     * after execute(); a failed save keeps it, and the editor stays open.
     */
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        Bitmap bitmap = this.bitmap;
        if (saved && bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (saved) {
            EditImageActivity activity = ((EditImageActivity) listener);
            Objects.requireNonNull(activity);
            // The registered ServiceLocator listener, when set, must be a ScreenshotsFragment,
            // whose selection is cleared before the editor closes.
            if (ServiceLocator.getInstance().listener != null) {
                ((ScreenshotsFragment) ServiceLocator.getInstance().listener).resetSelection();
            }
            activity.finish();
        } else {
            AppUtils.showToast(context, R.string.save_image_fail);
            ((EditImageActivity) listener).binding.saveButton.setEnabled(true);
        }
    }

    public void onPreExecute() {
        super.onPreExecute();
    }
}
