/*
 * Confirm handler that stops an export. It sends the stop action to RunEditService, deletes the
 * file at the activity's videoPath if one is set, and then finishes SaveActivity.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvania.irecorder.activity.SaveActivity;
import com.velvania.irecorder.service.RunEditService;

import java.io.File;
import java.util.Objects;

public final class StopExportListener implements DialogInterface.OnClickListener {
    public final SaveActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, RunEditService.class);
        // The service acts on this action string, so the string must match the one the service
        // checks.
        intent.setAction("com.velvania.action.stop.excute.video");
        activity.startService(intent);
        if (activity.videoPath != null) {
            // The delete result is ignored, so a file that is already missing does not stop the
            // finish.
            new File(activity.videoPath).delete();
        }
        activity.finish();
    }

    public StopExportListener(SaveActivity saveActivity) {
        this.activity = saveActivity;
    }
}
