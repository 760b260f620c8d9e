/*
 * Static helpers that move media between app files and the MediaStore. insertImage and insertVideo
 * create a pending row (is_pending 1) holding size, times, MIME type, relative path and
 * resolution, and return its content Uri. copyFileToUri streams a file's bytes into a Uri and adds
 * each chunk to the shared bytesCopied counter. deleteMediaFile removes a file or folder tree from
 * disk, then the Files row matching its path, then asks the media scanner to look at that path
 * again. renameMediaFile updates a row's title, display name and path, and formatDuration turns
 * milliseconds into clock text.
 */
package app.media.store;

import android.annotation.TargetApi;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;

import app.screen.ui.VideosFragment;
import app.screen.recorder.listener.RenameCallback;
import app.recorder.AppUtils;
import app.recorder.media.RecorderUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class MediaStoreHelper {
    /**
     * Running byte total shared by every copyFileToUri call in the process; nothing in this class
     * resets it, so it keeps growing across copies.
     */
    public static long bytesCopied = 0;

    /**
     * Copies inputFile into output in 1 MiB chunks, opening output in "w" mode. Returns true once
     * every byte is written. Returns false on IOException, which includes a missing input file, or
     * on OutOfMemoryError, such as when the buffer cannot be allocated.
     */
    public static boolean copyFileToUri(Context context, Uri output, File inputFile) {
        ContentResolver resolver = context.getContentResolver();
        try (OutputStream os = resolver.openOutputStream(output, "w");
             FileInputStream is = new FileInputStream(inputFile)) {
            byte[] bytes = new byte[1048576];
            while (true) {
                int length = is.read(bytes);
                // read returns -1 at end of file. An empty input exits on the first read and still
                // returns true.
                if (length < 0) {
                    break;
                }
                // The counter grows before the write, so a chunk whose write throws is still
                // counted.
                bytesCopied += length;
                os.write(bytes, 0, length);
            }
            is.close();
            // Flushing and closing inside the try makes a failure in the final write land in the
            // catch, so false is returned instead of true.
            os.flush();
            os.close();
            return true;
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the inserted image row's Uri, or whatever null ContentResolver.insert gives back. A
     * decode that throws does not stop the insert; the row then gets the "Exception occurred"
     * resolution text instead.
     */
    public static Uri insertImage(Context context, File file, String path, String type) {
        String resolution;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        try {
            // Read only the image bounds to get its resolution
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            // Example: a 1080 by 2340 image gives "1080 x 2340".
            resolution = options.outWidth + " x " + options.outHeight;
        } catch (Exception e) {
            resolution = "Exception occurred";
        }
        values.put("resolution", resolution);
        values.put("_display_name", file.getName());
        values.put("mime_type", type);
        values.put("relative_path", path);
        values.put("_size", Long.valueOf(file.length()));
        values.put("date_modified", Long.valueOf(System.currentTimeMillis()));
        values.put("date_added", Long.valueOf(System.currentTimeMillis()));
        // While is_pending is 1, other apps do not see the item in their queries.
        values.put("is_pending", (Integer) 1);
        // On API 30 and above the row goes to the "external_primary" volume; below that it goes to
        // the default external images collection.
        Uri imageFileUri = resolver.insert(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? MediaStore.Images.Media.getContentUri("external_primary") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return imageFileUri;
    }

    /**
     * Builds the same row as insertImage, plus duration and resolution read from the video file.
     * Unlike insertImage, any exception is printed and then rethrown to the caller.
     */
    public static Uri insertVideo(Context context, File file, String path, String type) {
        Uri uri;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // The long duration is narrowed to int before it is stored.
            values.put("duration", Integer.valueOf((int) RecorderUtils.readVideoDuration(file.getAbsolutePath())));
            values.put("resolution", AppUtils.getVideoResolution(file.getAbsolutePath()));
            values.put("_display_name", file.getName());
            values.put("mime_type", type);
            values.put("relative_path", path);
            values.put("_size", Long.valueOf(file.length()));
            values.put("date_modified", Long.valueOf(System.currentTimeMillis()));
            values.put("date_added", Long.valueOf(System.currentTimeMillis()));
            values.put("is_pending", (Integer) 1);
            uri = resolver.insert(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? MediaStore.Video.Media.getContentUri("external_primary") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception exc) {
            exc.printStackTrace();
            throw exc;
        }
        return uri;
    }

    /**
     * Deletes from disk first, so the MediaStore row and the rescan are only touched when the file
     * is actually gone.
     */
    public static boolean deleteMediaFile(Context context, File file) {
        boolean isDeleteSuccess;
        boolean deletedRecursively = deleteRecursively(file, context);
        // deleteRecursively has already removed the file itself, so file.delete() here usually
        // returns false and success comes from deletedRecursively. If neither reports success, the
        // file still counts as deleted when it no longer exists.
        if (file.delete() || deletedRecursively) {
            isDeleteSuccess = true;
        } else {
            isDeleteSuccess = !file.exists();
        }
        if (isDeleteSuccess) {
            // Removes every row in the external Files collection whose _data equals the absolute
            // path.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{file.getAbsolutePath()});
            scanMediaFiles(context, file.getAbsolutePath());
        }
        return isDeleteSuccess;
    }

    /**
     * Turns a millisecond count into clock text; isNegative only adds a leading "-". Example:
     * 3725000 gives 1 hour, 62 minutes and 3725 seconds, printed as "01:02:05". Example: 125000
     * has no hours and prints "02:05". Digits follow the default locale's formatting.
     */
    public static String formatDuration(long duration, boolean isNegative) {
        String prefix = !isNegative ? "" : "-";
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%s%02d:%02d:%02d", prefix, Long.valueOf(hours), Long.valueOf(minutes - TimeUnit.HOURS.toMinutes(hours)), Long.valueOf(seconds - TimeUnit.MINUTES.toSeconds(minutes)));
        }
        return String.format(Locale.getDefault(), "%s%02d:%02d", prefix, Long.valueOf(minutes), Long.valueOf(seconds - TimeUnit.MINUTES.toSeconds(minutes)));
    }

    /**
     * Renames a MediaStore entry by updating title, _display_name and _data. On API 30+ a
     * RecoverableSecurityException has its action's IntentSender handed to the fragment with
     * REQUEST_CODE_RENAME. Every other failure path shows the rename_fail toast.
     */
    @TargetApi(30)
    public static void renameMediaFile(Context context, Uri uri, String fileName, String videoPath, RenameCallback renameCallback) {
        try {
            ContentValues values = new ContentValues();
            values.put("title", fileName);
            values.put("_data", videoPath);
            values.put("_display_name", fileName);
            // update returns the number of rows changed; 0 means nothing matched uri and the toast
            // is shown. On success nothing is shown and renameCallback is not called.
            if (context.getContentResolver().update(uri, values, null, null) < 1) {
                Toast.makeText(context, context.getString(R.string.rename_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException e) {
            try {
                // On API 29 and below, even a recoverable exception only shows the toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (e instanceof RecoverableSecurityException) {
                        RecoverableSecurityException securityException = (RecoverableSecurityException) e;
                        // A callback that is not a VideosFragment throws ClassCastException here,
                        // and a null one fails requireNonNull. Both land in the outer catch below,
                        // which shows the toast.
                        VideosFragment videosFragment = (VideosFragment) renameCallback;
                        Objects.requireNonNull(videosFragment);
                        try {
                            // Ask the user to grant write access to this item
                            videosFragment.startIntentSenderForResult(securityException.getUserAction().getActionIntent().getIntentSender(), VideosFragment.REQUEST_CODE_RENAME, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // Nothing here retries the update after the consent request.
                            Toast.makeText(videosFragment.context, videosFragment.getString(R.string.rename_fail), Toast.LENGTH_SHORT).show();
                            sendEx.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.rename_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.rename_fail), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exc) {
                Toast.makeText(context, context.getString(R.string.rename_fail), Toast.LENGTH_SHORT).show();
                exc.printStackTrace();
            }
        } catch (Exception ed) {
            Toast.makeText(context, context.getString(R.string.rename_fail), Toast.LENGTH_SHORT).show();
            ed.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, because a directory must be empty before it can be deleted. A path that
     * does not exist counts as success. The children's results are ignored, and only the top
     * path's own deletion decides the result. listFiles returns null for a plain file, so files
     * skip the loop.
     */
    public static boolean deleteRecursively(File file, Context context) {
        boolean isDeleteSuccess;
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null && children.length > 0) {
            for (File f : children) {
                deleteRecursively(f, context);
            }
        }
        if (file.delete()) {
            isDeleteSuccess = true;
        } else {
            isDeleteSuccess = !file.exists();
        }
        return isDeleteSuccess;
    }

    /**
     * Queues the given paths with the media scanner, using null MIME types and a completion
     * listener that does nothing. scanFile returns before the scan finishes. A
     * MEDIA_SCANNER_SCAN_FILE broadcast with no data Uri is sent as well, and any exception is
     * only printed.
     */
    public static void scanMediaFiles(Context context, String... filePaths) {
        try {
            MediaScannerConnection.scanFile(context, filePaths, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
