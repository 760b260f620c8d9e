package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvania.irecorder.activity.SaveActivity;
import com.velvania.irecorder.service.RunEditService;

import java.io.File;
import java.util.Objects;

/**
 * Confirm handler that stops the export. It sends the stop action to RunEditService, deletes the
 * file at videoPath when one is set, and closes the screen.
 */
public final class StopExportListener implements DialogInterface.OnClickListener {
    public final SaveActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SaveActivity saveActivity = this.activity;
        Objects.requireNonNull(saveActivity);
        Intent intent = new Intent(saveActivity, RunEditService.class);
        intent.setAction("com.velvania.action.stop.excute.video");
        saveActivity.startService(intent);
        // videoPath may be null when no output file was set, so the delete is skipped in that
        // case.
        if (saveActivity.videoPath != null) {
            new File(saveActivity.videoPath).delete();
        }
        saveActivity.finish();
    }

    public StopExportListener(SaveActivity saveActivity) {
        this.activity = saveActivity;
    }
}
