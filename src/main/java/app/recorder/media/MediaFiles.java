/*
 * Static helpers for recorder media: they register a finished video with the MediaStore and ask
 * the scanner to index it, build timestamped paths for temporary and edited videos under
 * TSRecorder/ScreenRecorder on external storage, and write a bitmap to a JPEG file.
 */
package app.recorder.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.recorder.AppUtils;
import app.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class MediaFiles {
    public static void addVideoToMediaStore(ContentResolver resolver, Context context, String videoPathAbsolute) {
        Uri uri;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, new File(videoPathAbsolute).getName());
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(new File(videoPathAbsolute).length()));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.Video.Media.DESCRIPTION, "TSRecorder");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        values.put(MediaStore.Video.Media.DATA, videoPathAbsolute);
        values.put(MediaStore.Video.Media.DURATION, Integer.valueOf((int) RecorderUtils.readVideoDuration(videoPathAbsolute)));
        values.put(MediaStore.Video.Media.RESOLUTION, AppUtils.getVideoResolution(videoPathAbsolute));
        try {
            // A failed insert is caught and leaves uri null; the scan broadcast below is still
            // sent, then with null data.
            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            uri = null;
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
    }

    public static String newTempVideoPath() {
        File file;
        File dir = new File(Environment.getExternalStorageDirectory() + "/TSRecorder/ScreenRecorder");
        // The pattern gives year, then month and day, then hour and minute, then seconds, joined
        // by hyphens; two calls in the same second yield the same path.
        String date = CommonUtils.formatNow(new SimpleDateFormat("yyyy-MMdd-HHmm-ss"));
        // Only the path is built; the ScreenRecorder folder is not created here.
        file = new File(dir, CommonUtils.concat("temp_", date, ".mp4"));
        return file.getAbsolutePath();
    }

    public static String newOutputVideoPath() {
        File file;
        File dir = new File(Environment.getExternalStorageDirectory() + "/TSRecorder/ScreenRecorder");
        String date = CommonUtils.formatNow(new SimpleDateFormat("yyyy-MMdd-HHmm-ss"));
        // Same naming as newTempVideoPath with an "Edit_" prefix instead of "temp_".
        file = new File(dir, CommonUtils.concat("Edit_", date, ".mp4"));
        return file.getAbsolutePath();
    }

    /**
     * Writes at JPEG quality 100; a null bitmap throws at once, while an IOException is only
     * printed, so the same File comes back whether or not it was written.
     */
    public static File saveBitmapAsJpeg(File file, Bitmap bmp) {
        FileOutputStream stream;
        if (bmp == null) {
            throw new IllegalArgumentException("bmp should not be null");
        }
        try {
            stream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
