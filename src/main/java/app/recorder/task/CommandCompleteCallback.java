/*
 * Completion callback for an FFmpeg command whose result is trimmedPath: on success it passes that
 * file, the music path and noAudio on to RunEditService.exportWithMusic.
 */
package app.recorder.task;

import android.util.Log;

import com.velvania.irecorder.service.RunEditService;

import app.utils.CommonUtils;

public final class CommandCompleteCallback implements app.ffmpeg.FfmpegExecuteCallback {
  public final RunEditService service;
  public final String trimmedPath;
  public final String musicPath;
  public final boolean noAudio;

  public CommandCompleteCallback(RunEditService service, String trimmedPath, String musicPath, boolean noAudio) {
    this.service = service;
    this.trimmedPath = trimmedPath;
    this.musicPath = musicPath;
    this.noAudio = noAudio;
  }

  @Override
  public final void onComplete(int rc, String output) {
    if (rc == 0) {
      // Only rc 0 goes on to add the music, at the service's current frameSpeed.
      service.exportWithMusic(trimmedPath, musicPath, true, noAudio, service.frameSpeed);
    } else if (rc != 255) {
      CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.", new Object[]{rc},
          "mobile-ffmpeg", Log.INFO);
    }
  }
}
