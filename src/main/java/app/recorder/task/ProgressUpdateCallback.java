package app.recorder.task;

import android.os.Handler;
import android.os.Message;

import app.ffmpeg.core.FfmpegProgressListener;
import app.ffmpeg.core.FfmpegStatistics;
import app.recorder.media.AppUtils;
import app.recorder.media.RecorderUtils;
import com.velvania.irecorder.activity.SaveActivity;
import com.velvania.irecorder.service.RunEditService;

/**
 * Обратный вызов со статистикой выполнения FFmpeg.
 * По времени из статистики рассчитывается процент выполнения для индикатора.
 */
public final class ProgressUpdateCallback implements FfmpegProgressListener {
    /**
     * Converts FFmpeg progress times into a percentage for the save screen.
     */
    public final RunEditService service;
    public final String inputPath;

    public ProgressUpdateCallback(RunEditService service, String inputPath) {
        this.service = service;
        this.inputPath = inputPath;
    }

    @Override
    public final void onProgress(FfmpegStatistics ffmpegProgress) {
        // Statistics without a time value are ignored.
        if (ffmpegProgress.time != null) {
            // The duration is read in milliseconds and divided to whole seconds, so 120500 ms
            // gives 120.
            service.pendingTime = AppUtils.getVideoDuration(inputPath) / 1000;
            // Appends each reported time on a new line.
            service.outputPath = service.outputPath + "\n" + ffmpegProgress.time;
            try {
                // Computes elapsed seconds times 100 divided by the total. For example, 30 of 120
                // gives 25. A zero duration throws an ArithmeticException, which the catch below
                // handles.
                service.progress = (int) ((service.lastStartTime =
                        (int) RecorderUtils.parseProgressTime(ffmpegProgress.time,
                                service.pendingTime,
                                service.lastStartTime
                        )
                ) * 100L / service.pendingTime);
                Message message = new Message();
                message.what = 10;
                float progress = service.progress;
                message.arg1 = (int) progress;
                // Only values in (0, 100] are sent; zero and overshoot are dropped.
                if (progress > 0.0F && progress <= 100.0F) {
                    Handler handler = SaveActivity.progressHandler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
