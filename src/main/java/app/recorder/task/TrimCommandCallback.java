/*
 * Runs the speed export on the trimmed file once ffmpeg finishes the trim, passing the stored
 * speeds and true to exportWithSpeed. Return code 255, mobile-ffmpeg's cancel code, stops the
 * chain quietly; other nonzero codes are logged and nothing more runs.
 */
package app.recorder.task;

import android.util.Log;

import app.utils.CommonUtils;
import app.ffmpeg.FfmpegExecuteCallback;
import com.velvania.irecorder.service.RunEditService;

/**
 * Called when the asynchronous trim command has finished.
 */
public final class TrimCommandCallback implements FfmpegExecuteCallback {
    public final RunEditService service;
    /**
     * Path of the trim output, which becomes the input of the export.
     */
    public final String trimmedPath;
    public final float speed;
    public final float audioSpeed;

    public TrimCommandCallback(RunEditService service, String trimmedPath, float speed, float audioSpeed) {
        this.service = service;
        this.trimmedPath = trimmedPath;
        this.speed = speed;
        this.audioSpeed = audioSpeed;
    }

    @Override
    public final void onComplete(int rc, String output) {
        if (rc == 0) {
            service.exportWithSpeed(trimmedPath, speed, audioSpeed, true);
        } else if (rc != 255) {
            CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.",
                    new Object[]{rc}, "mobile-ffmpeg", Log.INFO);
        }
    }
}
