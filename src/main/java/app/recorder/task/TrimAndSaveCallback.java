/*
 * Chains the second export step after a trim with music: on rc 0 the trimmed file goes to
 * exportWithSpeedAndMusic with the stored speeds, the music path, the service's current noAudio
 * value and true. Code 255, mobile-ffmpeg's cancel code, is ignored; other codes are logged and no
 * export follows.
 */
package app.recorder.task;

import android.util.Log;

import app.utils.CommonUtils;
import app.ffmpeg.FfmpegExecuteCallback;
import com.velvania.irecorder.service.RunEditService;

public final class TrimAndSaveCallback implements FfmpegExecuteCallback {
    public final RunEditService service;
    public final String trimmedPath;
    public final float speed;
    public final float audioSpeed;
    public final String musicPath;

    public TrimAndSaveCallback(RunEditService service, String trimmedPath, float speed,
            float audioSpeed, String musicPath) {
        this.service = service;
        this.trimmedPath = trimmedPath;
        this.speed = speed;
        this.audioSpeed = audioSpeed;
        this.musicPath = musicPath;
    }

    @Override
    public final void onComplete(int rc, String output) {
        if (rc == 0) {
            // noAudio is read when the trim ends, not when this callback was built.
            service.exportWithSpeedAndMusic(trimmedPath, speed,
                    audioSpeed, musicPath,
                    service.noAudio, true);
        } else if (rc != 255) {
            CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.",
                    new Object[]{rc}, "mobile-ffmpeg", Log.INFO);
        }
    }
}
