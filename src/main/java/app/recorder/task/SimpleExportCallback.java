/*
 * Completes a plain ffmpeg export for RunEditService, with no input files to remove afterwards. On
 * rc 0 the output is published, via a copied MediaStore entry on Android 11 and later or by
 * registering the file where it lies on older releases; then a 100 percent message goes to the
 * save screen, the idle flag is set and the videos list reloads. Code 255, mobile-ffmpeg's cancel
 * code, is dropped silently, and any other code is logged.
 */
package app.recorder.task;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import app.utils.CommonUtils;
import app.ffmpeg.FfmpegExecuteCallback;
import app.recorder.media.MediaFiles;
import app.media.store.MediaStoreHelper;
import app.screen.recorder.state.refresh.VideoRefreshNotifier;
import app.screen.ui.VideosFragment;
import com.velvania.irecorder.activity.SaveActivity;
import com.velvania.irecorder.service.RunEditService;

import java.io.File;

public final class SimpleExportCallback implements FfmpegExecuteCallback {
    public final RunEditService service;
    public final String outputPath;
    public final String publicPath;

    public SimpleExportCallback(RunEditService service, String outputPath, String publicPath) {
        this.service = service;
        this.outputPath = outputPath;
        this.publicPath = publicPath;
    }

    @Override
    public final void onComplete(int rc, String output) {
        if (rc == 0) {
            // An empty string replaces a null or empty log, so appends to it never start from
            // null.
            if (TextUtils.isEmpty(service.ffmpegLog)) {
                service.ffmpegLog = "";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri uri = MediaStoreHelper.insertVideo(
                        service.getApplicationContext(),
                        new File(outputPath),
                        CommonUtils.appendAndBuild(new StringBuilder(), Environment.DIRECTORY_DCIM,
                                "/TSRecorder/ScreenRecorder"),
                        "video/*");
                File file = new File(outputPath);
                // All later steps depend on the copy. On failure the service is marked idle again
                // and the save screen is told of the failure.
                if (MediaStoreHelper.copyFileToUri(service.getApplicationContext(), uri, file)) {
                    ContentValues values = new ContentValues();
                    // Clearing IS_PENDING makes the entry visible to other apps; DATA is set to
                    // publicPath.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    values.put(MediaStore.MediaColumns.DATA, publicPath);
                    service.getContentResolver().update(uri, values, null, null);
                    // Removing the private output waits until the entry holds the copy and is no
                    // longer pending.
                    file.delete();

                    // Message 10 with arg1 100 tells the save screen the export reached 100
                    // percent.
                    Message message = new Message();
                    message.arg1 = 100;
                    message.what = 10;
                    // No message is sent while the static handler is null.
                    Handler handler = SaveActivity.progressHandler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                    // The idle flag is set only after the publish steps above have run.
                    RunEditService.isIdle = true;
                    if (VideoRefreshNotifier.getInstance().listener != null) {
                        ((VideosFragment) VideoRefreshNotifier.getInstance().listener).onDataChanged();
                    }
                } else {
                    RunEditService.exportFailed();
                }
            } else {
                // Older releases keep the output at outputPath and register that path; publicPath
                // goes unused here.
                service.outputFile = new File(outputPath);
                Message message = new Message();
                message.arg1 = 100;
                message.what = 10;
                Handler handler = SaveActivity.progressHandler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
                if (service.outputFile != null) {
                    MediaFiles.addVideoToMediaStore(
                            service.getContentResolver(), service.getApplicationContext(),
                            service.outputFile.getPath());
                }
                RunEditService.isIdle = true;
                if (VideoRefreshNotifier.getInstance().listener != null) {
                    ((VideosFragment) VideoRefreshNotifier.getInstance().listener).onDataChanged();
                }
            }
        } else if (rc != 255) {
            // Logged only; no progress message or idle flag follows a failed run.
            CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.",
                    new Object[]{rc}, "mobile-ffmpeg", Log.INFO);
        }
    }
}
