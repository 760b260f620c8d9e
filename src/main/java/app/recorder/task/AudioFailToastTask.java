/*
 * Shows a short audio failure toast using the service's application context;
 * RecorderStatusListener posts it to the main looper when the status is 0.
 */
package app.recorder.task;

import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.service.RecorderService;

public class AudioFailToastTask implements Runnable {

    public final RecorderService service;

    public AudioFailToastTask(RecorderService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(), R.string.audio_faild, Toast.LENGTH_SHORT).show();
    }
}
