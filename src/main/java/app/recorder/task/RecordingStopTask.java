/*
 * Stops the recording on RecorderService, vibrates for 200 ms and then posts the preview launch to
 * the main looper.
 */
package app.recorder.task;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;

import app.recorder.media.RecorderUtils;
import com.velvania.irecorder.service.RecorderService;

public final class RecordingStopTask implements Runnable {
    public final RecorderService service;

    public RecordingStopTask(RecorderService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // On any exception the preview is not launched; the failure toast is shown instead.
        try {
            service.stopRecording();
            RecorderUtils.vibrate(service, 200L);
            // PreviewLaunchTask is posted only after stopRecording has returned without throwing.
            new Handler(Looper.getMainLooper())
                    .post(new PreviewLaunchTask(service));
        } catch (Exception e) {
            e.printStackTrace();
            // The toast is posted to the main looper because this task may run on another thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(service, R.string.recording_failed_toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
