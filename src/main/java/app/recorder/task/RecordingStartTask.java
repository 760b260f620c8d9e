package app.recorder.task;

import android.os.Handler;
import android.os.Looper;

import app.recorder.media.RecorderUtils;
import com.velvania.irecorder.service.RecorderService;

/**
 * Stops recording, vibrates for 200 ms, then opens the preview on the main thread.
 */
public final class RecordingStartTask implements Runnable {
    public final RecorderService service;

    public RecordingStartTask(RecorderService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Any exception is only printed, and then the preview is not launched.
        try {
            service.stopRecording();
            RecorderUtils.vibrate(service, 200L);
            new Handler(Looper.getMainLooper())
                    .post(new PreviewLaunchTask(service));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
