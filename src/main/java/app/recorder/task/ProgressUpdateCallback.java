/*
 * Receives each mobile-ffmpeg log line during a RunEditService edit, appends it to
 * service.ffmpegLog and turns it into a percent for the save screen.
 */
package app.recorder.task;

import android.os.Handler;
import android.os.Message;

import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import app.recorder.media.RecorderUtils;
import com.velvania.irecorder.activity.SaveActivity;
import com.velvania.irecorder.service.RunEditService;

public final class ProgressUpdateCallback implements LogCallback {
    public final RunEditService service;
    public final String inputPath;

    public ProgressUpdateCallback(RunEditService service, String inputPath) {
        this.service = service;
        this.inputPath = inputPath;
    }

    @Override
    public final void apply(LogMessage logMessage) {
        if (logMessage.getText() != null) {
            // The input's duration is read again for every line and divided by 1000 into seconds.
            service.videoDurationSeconds = RecorderUtils.readVideoDuration(inputPath) / 1000;
            service.ffmpegLog = service.ffmpegLog + "\n" + logMessage.getText();
            try {
                // Processed seconds come from the line, with the previous value passed in; percent
                // = seconds * 100 / duration, e.g. 30 s of a 120 s video gives 3000 / 120 = 25.
                service.progress = (int) ((service.progressSeconds =
                        (int) RecorderUtils.parseSpeedSeconds(logMessage.getText(),
                                service.videoDurationSeconds,
                                service.progressSeconds
                        )
                ) * 100L / service.videoDurationSeconds);
                Message message = new Message();
                message.what = 10;
                float progress = service.progress;
                message.arg1 = (int) progress;
                // Zero and values above 100 are not sent.
                if (progress > 0.0F && progress <= 100.0F) {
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
