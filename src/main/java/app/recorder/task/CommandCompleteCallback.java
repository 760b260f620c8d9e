package app.recorder.task;

import android.util.Log;

import com.velvania.irecorder.service.RunEditService;

import app.utils.CommonUtils;

/**
 * Callback that runs when the export command finishes and either completes the export or logs the
 * failure.
 */
public final class CommandCompleteCallback implements app.ffmpeg.FfmpegExecuteCallback {
  public final RunEditService service;
  public final String outputPath;
  public final String title;
  public final boolean keepOutput;

  public CommandCompleteCallback(RunEditService service, String outputPath, String title, boolean keepOutput) {
    this.service = service;
    this.outputPath = outputPath;
    this.title = title;
    this.keepOutput = keepOutput;
  }

  @Override
  public final void onComplete(int rc, String output) {
    if (rc == 0) {
      // Only rc 0 goes on to add the music, at the service's current frameSpeed.
      service.exportWithMusic(outputPath, title, true, keepOutput, service.frameSpeed);
    } else if (rc != 255) {
      CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.", new Object[]{rc},
          "mobile-ffmpeg", Log.INFO);
    }
  }
}
