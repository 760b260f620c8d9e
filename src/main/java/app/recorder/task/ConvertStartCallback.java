/*
 * Second step of a two-command export: once the first FFmpeg run succeeds, it builds the
 * music-mixing command and runs it with an ExportCompleteCallback that carries the output, public
 * and cleanup paths.
 */
package app.recorder.task;

import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.velvania.irecorder.service.RunEditService;

import app.recorder.AppUtils;
import app.utils.CommonUtils;

public final class ConvertStartCallback implements app.ffmpeg.FfmpegExecuteCallback {
  public final RunEditService service;
  public final String tempPath;
  public final String musicPath;
  public final String outputPath;
  public final boolean noAudio;
  public final float speed;
  public final String publicPath;
  public final boolean deleteSource;
  public final String sourcePath;

  public ConvertStartCallback(RunEditService service, String tempPath, String musicPath, String outputPath, boolean noAudio, float speed, String publicPath, boolean deleteSource, String sourcePath) {
    this.service = service;
    this.tempPath = tempPath;
    this.musicPath = musicPath;
    this.outputPath = outputPath;
    this.noAudio = noAudio;
    this.speed = speed;
    this.publicPath = publicPath;
    this.deleteSource = deleteSource;
    this.sourcePath = sourcePath;
  }

  @Override
  public final void onComplete(int rc, String output) {
    if (rc == 0) {
      // The volumes are read from the service now, when the first command finishes, not when this
      // callback was built.
      String[] command = AppUtils.buildMusicCommands(tempPath, musicPath, outputPath, noAudio, speed,
          service.videoVolume, service.musicVolume);
      // This is assigned before executeFfmpeg. With firstPass false, only percentages above 50 are
      // forwarded.
      Config.enableLogCallback(new ProgressCallback(service, tempPath, false));
      // The rc handed to ExportCompleteCallback is always 0 here, since this branch runs only on
      // success.
      RunEditService.executeFfmpeg(new ExportCompleteCallback(service, outputPath, publicPath, deleteSource, sourcePath, tempPath, musicPath, rc), command);
    } else if (rc != 255) {
      CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.", new Object[]{rc},
          "mobile-ffmpeg", Log.INFO);
    }
  }
}
