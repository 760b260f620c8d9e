package app.ui.callbacks;

import android.os.Message;

import com.velvania.irecorder.activity.SongEditActivity;

import app.recorder.media.RecorderUtils;

import java.util.Objects;

/**
 * Progress callback for the FFmpeg run. It appends each output line to songEditActivity.ffmpegLog,
 * turns the parsed position into a percentage of the song's duration, and posts it as what 4627.
 */
public final class FfmpegProgressCallback implements com.arthenica.mobileffmpeg.LogCallback {
    public final SongEditActivity activity;
    public final String songPath;

    @Override
    public final void apply(com.arthenica.mobileffmpeg.LogMessage executionId) {
        SongEditActivity songEditActivity = this.activity;
        String songPath = this.songPath;
        Objects.requireNonNull(songEditActivity);
        songEditActivity.songDurationSeconds = RecorderUtils.readVideoDuration(songPath) / 1000;
        if (executionId.getText() != null) {
            songEditActivity.ffmpegLog = songEditActivity.ffmpegLog + "\n" + executionId.getText();
            try {
                songEditActivity.progressSeconds = (int) RecorderUtils.parseSpeedSeconds(executionId.getText(), songEditActivity.songDurationSeconds, songEditActivity.progressSeconds);
                // Integer percentage that truncates: a position of 30 in a total of 120 gives 25,
                // and 119 in 120 gives 99.
                songEditActivity.progressPercent = (int) ((songEditActivity.progressSeconds * 100) / songEditActivity.songDurationSeconds);
                Message message = new Message();
                message.what = 4627;
                message.arg1 = songEditActivity.progressPercent;
                // Only values from 1 to 100 are posted, so zero and out-of-range results never
                // reach the dialog.
                if (songEditActivity.progressPercent > 0 && songEditActivity.progressPercent <= 100) {
                    songEditActivity.messageHandler.sendMessage(message);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public FfmpegProgressCallback(SongEditActivity songEditActivity, String songPath) {
        this.activity = songEditActivity;
        this.songPath = songPath;
    }
}
