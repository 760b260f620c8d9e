/*
 * Log callback that converts FFmpeg output into save-screen progress: each line is appended to the
 * service's ffmpegLog, parsed for elapsed seconds, turned into a percentage of the video length
 * and sent to SaveActivity.progressHandler as a what=10 message. firstPass chooses which half of
 * the range is forwarded, so two consecutive commands can drive one bar.
 */
package app.recorder.task;

import android.os.Handler;
import android.os.Message;

import com.velvania.irecorder.activity.SaveActivity;
import com.velvania.irecorder.service.RunEditService;

import app.recorder.media.RecorderUtils;

public final class ProgressCallback implements com.arthenica.mobileffmpeg.LogCallback {
  public final RunEditService service;
  public final String outputPath;
  public final boolean firstPass;

  public ProgressCallback(RunEditService service, String outputPath, boolean firstPass) {
    this.service = service;
    this.outputPath = outputPath;
    this.firstPass = firstPass;
  }

  @Override
  public final void apply(com.arthenica.mobileffmpeg.LogMessage logMessage) {
    if (logMessage.getText() != null) {
      // The duration is re-read on every line and divided by 1000 with integer division, so a
      // result of 125400 becomes 125.
      service.videoDurationSeconds = RecorderUtils.readVideoDuration(outputPath) / 1000;
      service.ffmpegLog = service.ffmpegLog + "\n" + logMessage.getText();
      try {
        service.progressSeconds = (int) RecorderUtils.parseSpeedSeconds(logMessage.getText(), service.videoDurationSeconds, service.progressSeconds);
        // For example, progressSeconds 30 and videoDurationSeconds 120 give 25. A
        // videoDurationSeconds of 0 throws ArithmeticException, which the catch swallows, so
        // nothing is sent.
        service.progress = (int) (service.progressSeconds * 100L / service.videoDurationSeconds);
        Message message = new Message();
        message.what = 10;
        float percent = service.progress;
        message.arg1 = (int) percent;
        // The first pass reports the lower half of the progress range, the second pass the upper half
        if (firstPass) {
          // A percent of 0 is never forwarded by either pass, and exactly 50 is sent only by the
          // first.
          if (percent > 0.0F && percent <= 50.0F) {
            Handler handler = SaveActivity.progressHandler;
            if (handler != null) {
              handler.sendMessage(message);
            }
          }
        } else if (percent > 50.0F && percent <= 100.0F) {
          // Without a registered handler the update is dropped.
          Handler handler = SaveActivity.progressHandler;
          if (handler != null) {
            handler.sendMessage(message);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
