/*
 * Each log line re-reads the song's duration from the file before the percentage is computed.
 * Lines with null text are skipped entirely.
 */
package app.ui.callbacks;

import android.os.Message;

import com.velvania.irecorder.activity.SongEditActivity;

import app.recorder.media.RecorderUtils;

import java.util.Objects;

/**
 * Progress callback for the FFmpeg run. It appends each output line to activity.ffmpegLog,
 * turns the parsed position into a percentage of the song's duration, and posts it as what 4627.
 */
public final class FfmpegProgressCallback implements com.arthenica.mobileffmpeg.LogCallback {
    public final SongEditActivity activity;
    public final String songPath;

    @Override
    public final void apply(com.arthenica.mobileffmpeg.LogMessage logMessage) {
        Objects.requireNonNull(activity);
        // Integer division turns milliseconds into whole seconds.
        activity.songDurationSeconds = RecorderUtils.readVideoDuration(songPath) / 1000;
        if (logMessage.getText() != null) {
            activity.ffmpegLog = activity.ffmpegLog + "\n" + logMessage.getText();
            try {
                activity.progressSeconds = (int) RecorderUtils.parseSpeedSeconds(logMessage.getText(), activity.songDurationSeconds, activity.progressSeconds);
                // Example: a 200000 ms song gives 200 seconds; 50 seconds of progress gives 50 *
                // 100 / 200 = 25 percent.
                activity.progressPercent = (int) ((activity.progressSeconds * 100) / activity.songDurationSeconds);
                Message message = new Message();
                message.what = 4627;
                message.arg1 = activity.progressPercent;
                // Only values from 1 to 100 are posted; 0 and anything past 100 are dropped.
                if (activity.progressPercent > 0 && activity.progressPercent <= 100) {
                    activity.messageHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FfmpegProgressCallback(SongEditActivity songEditActivity, String songPath) {
        this.activity = songEditActivity;
        this.songPath = songPath;
    }
}
