/*
 * Opens the preview and share screen for the finished recording at RecorderService.outputFilePath,
 * first registering that file with the media store on releases before Android 11.
 */
package app.recorder.task;

import android.content.Intent;
import android.os.Build;

import app.recorder.media.MediaFiles;
import com.velvania.irecorder.activity.PreviewShareVideoActivity;
import com.velvania.irecorder.service.RecorderService;

public final class PreviewLaunchTask implements Runnable {
    public final RecorderService service;

    public PreviewLaunchTask(RecorderService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            MediaFiles.addVideoToMediaStore(service.getApplicationContext().getContentResolver(),
                    service.getApplicationContext(),
                    RecorderService.outputFilePath);
        }
        Intent intent = new Intent(service.getApplicationContext(),
                PreviewShareVideoActivity.class);
        // The screen receives the file path under the edit_video key.
        intent.putExtra("edit_video", RecorderService.outputFilePath);
        // NEW_TASK is required to start an activity from a non-activity context; MULTIPLE_TASK
        // lets it open in a further task.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        service.getApplicationContext().startActivity(intent);
    }
}
