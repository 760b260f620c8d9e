package app.ui.callbacks;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.PreviewShareVideoActivity;

import java.io.File;

import app.dialog.ExitDialogFragment;
import app.recorder.AppUtils;

public class PreviewVideoDeleteCallback implements ExitDialogFragment.ExitDialogListener {
    public final PreviewShareVideoActivity.DeleteCallback deleteCallback;
    public final androidx.fragment.app.FragmentActivity context;

    public PreviewVideoDeleteCallback(PreviewShareVideoActivity.DeleteCallback deleteCallback, androidx.fragment.app.FragmentActivity context) {
        this.deleteCallback = deleteCallback;
        this.context = context;
    }

    @Override
    public void onCancel() {
    }

    /**
     * On confirmation, lastVideoPath is removed first when it differs from videoPath but has its
     * file name (the published copy of this video), then videoPath itself. The screen then
     * closes, and the toast uses the separately passed context.
     */
    @Override
    public void onExit() {
        if (PreviewShareVideoActivity.lastVideoPath != null && !PreviewShareVideoActivity.lastVideoPath.equals(deleteCallback.activity.videoPath)
                && new File(PreviewShareVideoActivity.lastVideoPath).getName().equals(new File(deleteCallback.activity.videoPath).getName())) {
            PreviewShareVideoActivity.deleteFile(deleteCallback.activity, PreviewShareVideoActivity.lastVideoPath);
        }
        PreviewShareVideoActivity.deleteFile(deleteCallback.activity, deleteCallback.activity.videoPath);
        deleteCallback.activity.finish();
        AppUtils.showToast(context, R.string.delete_succes);
    }
}
