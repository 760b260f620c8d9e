/*
 * Shows the recording failure toast, then calls finishRecording; RecorderStatusListener posts it
 * to the main looper for any nonzero status.
 */
package app.recorder.task;

import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.service.RecorderService;

public class RecordingFailedToastTask implements Runnable {

    public final RecorderService service;

    public RecordingFailedToastTask(RecorderService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(), R.string.recording_failed_toast, Toast.LENGTH_SHORT).show();
        service.finishRecording();
    }
}
