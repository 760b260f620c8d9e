/*
 * Serves as the ffmpeg completion handler for an export whose inputs include a temp video and a
 * music file. Return code 0 runs one of two publish paths chosen by Android version, then the same
 * cleanup in both: a 100 percent progress message, removal of the source (when deleteSource is
 * set), temp and music files through CommonUtils.removeMediaFile, the static idle flag and a
 * videos list reload. Return code 255, mobile-ffmpeg's cancel code, does nothing, and any other
 * code is only logged, leaving files and flags as they were.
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

/**
 * Handles the end of an export from a temp video and a music file. On success it publishes the
 * video, reports 100 percent, removes temporary inputs and marks the service idle.
 */
public final class ExportCompleteCallback implements FfmpegExecuteCallback {
    public final RunEditService service;
    public final String outputPath;
    public final String publicPath;
    public final boolean deleteSource;
    public final String sourcePath;
    public final String tempPath;
    public final String musicPath;
    public final int errorCode;

    public ExportCompleteCallback(RunEditService service, String outputPath, String publicPath,
            boolean deleteSource, String sourcePath, String tempPath, String musicPath,
            int errorCode) {
        this.service = service;
        this.outputPath = outputPath;
        this.publicPath = publicPath;
        this.deleteSource = deleteSource;
        this.sourcePath = sourcePath;
        this.tempPath = tempPath;
        this.musicPath = musicPath;
        this.errorCode = errorCode;
    }

    @Override
    public final void onComplete(int rc, String output) {
        if (rc == 0) {
            // Null becomes an empty string here, so a log appended to later does not begin with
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
                // The same path backs both the copy source and the delete after publishing.
                File file = new File(outputPath);
                // All later steps depend on the copy. On failure inputs stay on disk, the service is
                // marked idle again and the save screen is told of the failure.
                if (MediaStoreHelper.copyFileToUri(service.getApplicationContext(), uri, file)) {
                    ContentValues values = new ContentValues();
                    // Clearing IS_PENDING makes the entry visible to other apps; DATA is set to
                    // publicPath.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    values.put(MediaStore.MediaColumns.DATA, publicPath);
                    service.getContentResolver().update(uri, values, null, null);
                    // Deleted only once the copy and the row update are done; the MediaStore entry
                    // now holds the bytes.
                    file.delete();

                    // what 10 carries a percent in arg1, as in ProgressUpdateCallback; 100 marks
                    // the export as done.
                    Message message = new Message();
                    message.arg1 = 100;
                    message.what = 10;
                    // The static handler is null when no save screen has set it; then no message
                    // goes out.
                    Handler handler = SaveActivity.progressHandler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }

                    // The source is removed only when deleteSource is set. Temp and music files
                    // are removed whenever they exist.
                    if (deleteSource && sourcePath != null && CommonUtils.fileExists(sourcePath)) {
                        // Each removal checks for null and for existence first, so a missing or
                        // already removed input is simply skipped.
                        CommonUtils.removeMediaFile(sourcePath, service, sourcePath);
                    }
                    if (tempPath != null && CommonUtils.fileExists(tempPath)) {
                        CommonUtils.removeMediaFile(tempPath, service, tempPath);
                    }
                    if (musicPath != null && CommonUtils.fileExists(musicPath)) {
                        CommonUtils.removeMediaFile(musicPath, service, musicPath);
                    }
                    // Set only after the input files are removed, so the service reports idle once
                    // cleanup is over.
                    RunEditService.isIdle = true;

                    // The registered listener is cast to VideosFragment, so any other listener
                    // type would fail the cast.
                    if (VideoRefreshNotifier.getInstance().listener != null) {
                        ((VideosFragment) VideoRefreshNotifier.getInstance().listener).onDataChanged();
                    }
                } else {
                    RunEditService.exportFailed();
                }
            } else {
                // Before Android 11 the output file itself is the published copy, registered in
                // place; publicPath is not used on this path.
                service.outputFile = new File(outputPath);
                Message message = new Message();
                message.what = 10;
                message.arg1 = 100;
                Handler handler = SaveActivity.progressHandler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
                if (service.outputFile != null) {
                    MediaFiles.addVideoToMediaStore(
                            service.getContentResolver(),
                            service.getApplicationContext(),
                            service.outputFile.getPath());
                }

                // Same cleanup as on the Android 11 path, done after the media store registration.
                if (deleteSource && sourcePath != null && CommonUtils.fileExists(sourcePath)) {
                    CommonUtils.removeMediaFile(sourcePath, service, sourcePath);
                }
                if (tempPath != null && CommonUtils.fileExists(tempPath)) {
                    CommonUtils.removeMediaFile(tempPath, service, tempPath);
                }
                if (musicPath != null && CommonUtils.fileExists(musicPath)) {
                    CommonUtils.removeMediaFile(musicPath, service, musicPath);
                }
                RunEditService.isIdle = true;
                if (VideoRefreshNotifier.getInstance().listener != null) {
                    ((VideosFragment) VideoRefreshNotifier.getInstance().listener).onDataChanged();
                }
            }
        } else if (rc != 255) {
            // On failure nothing is removed and the idle flag is not set; only the code is logged.
            CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.",
                    new Object[]{rc}, "mobile-ffmpeg", Log.INFO);
        }
    }
}
