/*
 * Maps the recorder's end status to a toast posted on the main looper: status 0 shows the audio
 * failure toast, and any other value shows the recording failure toast, which also finishes the
 * recording.
 */
package app.recorder.task;

import android.os.Handler;
import android.os.Looper;

import app.screen.recorder.capture.callback.RecordStatusCallback;
import com.velvania.irecorder.service.RecorderService;

public final class RecorderStatusListener implements RecordStatusCallback {
    public final RecorderService service;

    public RecorderStatusListener(RecorderService service) {
        this.service = service;
    }

    @Override
    public final void onRecordFinished(int status) {
        if (status == 0) {
            new Handler(Looper.getMainLooper())
                    .post(new AudioFailToastTask(service));
        } else {
            new Handler(Looper.getMainLooper())
                    .post(new RecordingFailedToastTask(service));
        }
    }
}
