/*
 * On Android 11 and later starts OverActivity from RecorderService; on older releases it does
 * nothing.
 */
package app.recorder.task;

import android.content.Intent;
import android.os.Build;

import com.velvania.irecorder.activity.OverActivity;
import com.velvania.irecorder.service.RecorderService;

public final class OverActivityLauncher implements Runnable {
    public final RecorderService service;

    public OverActivityLauncher(RecorderService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(service, OverActivity.class);
            // A service is not an activity, so starting one from it needs NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
    }
}
