/*
 * Final completion callback of the export: on success it publishes the result, reports 100%
 * progress, deletes leftovers, marks RunEditService idle and refreshes the videos list. From API
 * 30 the file is copied into a new MediaStore entry under DCIM/TSRecorder/ScreenRecorder and the
 * local copy is deleted; below that the file stays at outputPath and is registered through
 * MediaFiles. Nonzero codes other than 255 are only logged.
 */
package app.recorder.task;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velvania.irecorder.activity.SaveActivity;
import com.velvania.irecorder.service.RunEditService;

import app.screen.recorder.state.refresh.VideoRefreshNotifier;
import app.recorder.media.MediaFiles;
import app.media.store.MediaStoreHelper;
import app.screen.ui.VideosFragment;
import app.utils.CommonUtils;

import java.io.File;

public final class RecordFinishCallback implements app.ffmpeg.FfmpegExecuteCallback {
  public final RunEditService service;
  public final String outputPath;
  public final String publicPath;
  public final boolean deleteSource;
  public final String sourcePath;
  public final String musicPath;

  public RecordFinishCallback(RunEditService service, String outputPath, String publicPath, boolean deleteSource, String sourcePath, String musicPath) {
    this.service = service;
    this.outputPath = outputPath;
    this.publicPath = publicPath;
    this.deleteSource = deleteSource;
    this.sourcePath = sourcePath;
    this.musicPath = musicPath;
  }

  @Override
  public final void onComplete(int rc, String output) {
    if (rc == 0) {
      // A null log becomes the empty string, so later appends to it do not start from the text
      // null.
      if (TextUtils.isEmpty(service.ffmpegLog)) {
        service.ffmpegLog = "";
      }
      if (Build.VERSION.SDK_INT >= 30) {
        // Scoped storage: copy the result into a MediaStore entry
        Uri uri = MediaStoreHelper.insertVideo(service.getApplicationContext(), new File(outputPath),
            CommonUtils.appendAndBuild(new StringBuilder(), Environment.DIRECTORY_DCIM, "/TSRecorder/ScreenRecorder"),
            "video/*");
        File file = new File(outputPath);
        // If the copy fails, nothing below runs. The local file stays, the service is marked idle
        // again and the save screen is told of the failure.
        if (MediaStoreHelper.copyFileToUri(service.getApplicationContext(), uri, file)) {
          ContentValues values = new ContentValues();
          // Setting is_pending to 0 releases the entry so other apps can see it, and _data is
          // pointed at publicPath.
          values.put("is_pending", Integer.valueOf(0));
          values.put("_data", publicPath);
          service.getContentResolver().update(uri, values, null, null);
          // With the content now in MediaStore, the local outputPath file is removed.
          file.delete();
          Message message = new Message();
          // arg1 100 with what 10 is the same message shape ProgressCallback uses, so the save
          // screen shows a full bar.
          message.arg1 = 100;
          message.what = 10;
          Handler handler = SaveActivity.progressHandler;
          if (handler != null) {
            handler.sendMessage(message);
          }
          // The source is removed only when deleteSource is true; the music file is removed
          // whenever it exists.
          if (deleteSource && sourcePath != null && CommonUtils.fileExists(sourcePath)) {
            CommonUtils.removeMediaFile(sourcePath, service, sourcePath);
          }
          if (musicPath != null && CommonUtils.fileExists(musicPath)) {
            CommonUtils.removeMediaFile(musicPath, service, musicPath);
          }
          // isIdle is static, so this idle flag is shared across the service class, not tied to
          // this instance.
          RunEditService.isIdle = true;
          // The registered listener is cast to VideosFragment before onDataChanged, so only that
          // type may be registered here.
          if (VideoRefreshNotifier.getInstance().listener != null) {
            ((VideosFragment) VideoRefreshNotifier.getInstance().listener).onDataChanged();
          }
        } else {
          RunEditService.exportFailed();
        }
      } else {
        // Below API 30 the finished file stays at outputPath and is stored on the service as
        // outputFile.
        service.outputFile = new File(outputPath);
        Message message = new Message();
        message.what = 10;
        message.arg1 = 100;
        Handler handler = SaveActivity.progressHandler;
        if (handler != null) {
          handler.sendMessage(message);
        }
        // outputFile was assigned just above from a new File, so this check always holds.
        if (service.outputFile != null) {
          MediaFiles.addVideoToMediaStore(service.getContentResolver(), service.getApplicationContext(), service.outputFile.getPath());
        }
        if (deleteSource && sourcePath != null && CommonUtils.fileExists(sourcePath)) {
          CommonUtils.removeMediaFile(sourcePath, service, sourcePath);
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
      // Priority 4 equals Log.INFO, the same level the other FFmpeg callbacks use.
      CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.", new Object[]{rc},
          "mobile-ffmpeg", 4);
    }
  }
}
