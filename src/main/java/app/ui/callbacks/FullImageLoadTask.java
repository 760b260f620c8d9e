/*
 * Loads the screenshot that a full-image screen was opened for. In the background it queries the
 * platform's image store for rows under the app's screenshots folder, newest first. It builds the
 * activity's mediaItem from the row whose file path equals the path passed in the intent. On the
 * main thread it then shows the file name as the title and loads the picture with Glide; if no
 * item was built, it shows a not-found toast and closes the screen instead.
 */
package app.ui.callbacks;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.FullImageActivity;

import app.media.model.ImageItem;
import app.recorder.AppUtils;
import app.recorder.media.MediaDirectories;
import app.storage.StoragePaths;
import app.utils.CommonUtils;

import java.io.File;

public class FullImageLoadTask extends AsyncTask<Void, Void, Boolean> {
    public final FullImageActivity activity;

    public FullImageLoadTask(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Void... nothing) {
        // The path arrives under the intent extra key edit_video; when it is absent no row can
        // match, and the screen closes with the not-found toast.
        String imagePath = activity.getIntent().getStringExtra("edit_video");
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TSRecorder/Screenshots";
        Uri imagesUri;
        String[] projection;
        String imageSelection;
        // From API 30 the filter compares RELATIVE_PATH with StoragePaths.screenshotsDir; below
        // that, it compares the absolute DATA path with the external storage root plus the
        // screenshots folder. The trailing % makes LIKE match the folder and anything under it.
        if (Build.VERSION.SDK_INT >= 30) {
            imageSelection = MediaStore.Images.Media.RELATIVE_PATH + " LIKE '";
        } else {
            imageSelection = MediaStore.Images.Media.DATA + " LIKE '";
        }
        if (Build.VERSION.SDK_INT >= 30) {
            imageSelection += StoragePaths.screenshotsDir;
        } else {
            imageSelection += rootPath;
        }
        imageSelection = imageSelection + "%'";
        if (Build.VERSION.SDK_INT >= 30) {
            imagesUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.DATE_MODIFIED};
        } else {
            imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
        }

        // Rows come back newest first by DATE_ADDED; a null cursor or an empty result leaves
        // mediaItem as it was.
        Cursor cursor = activity.getContentResolver().query(imagesUri, projection, imageSelection, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (cursor != null && cursor.moveToNext()) {
            do {
                String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                String rowPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                long imageSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                long modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                // Every row is scanned even after a match, so when several rows share the path,
                // the last one read, which is the oldest, is kept.
                if (imagePath != null && imagePath.equals(rowPath)) {
                    if (Build.VERSION.SDK_INT < 30) {
                        File rootFile = new File(rootPath);
                        if (!rootFile.exists()) {
                            MediaDirectories.ensureExists();
                        }
                        // Below API 30 the row must also lie under the screenshots folder, which
                        // is checked by a substring test on its path.
                        if (rowPath.contains(rootFile.getPath())) {
                            // Files that fail fileExists are skipped, so a stale MediaStore row
                            // yields no item.
                            if (CommonUtils.fileExists(rowPath)) {
                                File imageFile = new File(rowPath);
                                String imageResolution = activity.getImageResolution(imageFile);
                                activity.mediaItem = new ImageItem(new File(rowPath).getName(), imageResolution, imageSize, rowPath, modified);
                            }
                        }
                    } else {
                        if (CommonUtils.fileExists(rowPath)) {
                            File imageFile = new File(rowPath);
                            String imageResolution = activity.getImageResolution(imageFile);
                            // From API 30 the item is built with the store's row id as well; the
                            // older branch uses the constructor without an id.
                            activity.mediaItem = new ImageItem(imageId, new File(rowPath).getName(), imageResolution, imageSize, rowPath, modified);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // True whenever mediaItem is non-null, which also covers an item that was already set on
        // the activity before this task ran.
        return activity.mediaItem != null;
    }

    @Override
    public void onPostExecute(Boolean found) {
        if (found) {
            String title = activity.mediaItem.name;
            if (title != null) {
                activity.binding.textTitle.setText(title);
            }
            String imagePath = activity.mediaItem.path;
            // A null or empty path starts no Glide request, so the request listener never runs and
            // the progress indicator is not hidden.
            if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                // The signature is part of Glide's cache key, so a different modification time gets
                // its own cache entry.
                RequestOptions requestOptions = new RequestOptions()
                        .signature(new MediaStoreSignature("/*", activity.mediaItem.dateModified, 0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(imagePath);
                FullImageRequestListener imageRequestListener = new FullImageRequestListener(activity);
                // A 100 by 100 pixel thumbnail of the same file is shown while the full image
                // loads; FullImageRequestListener hides the progress indicator when the main
                // request finishes or fails.
                requestBuilder.listener(imageRequestListener)
                        .thumbnail(Glide.with(activity).load(imagePath).apply(new RequestOptions().override(100, 100)))
                        .apply(requestOptions).into(activity.binding.image);
            }
        } else {
            AppUtils.showToast(activity, R.string.image_not_found);
            activity.finish();
        }
    }

}
