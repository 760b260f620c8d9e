/*
 * Carries out a delete confirmed in the capture preview's exit dialog; cancelling does nothing. On
 * confirmation it removes the previewed image file, and also removes lastImagePath when that names
 * a different file. It then shows a toast and closes the preview.
 */
package app.ui.callbacks;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.PreviewCaptureImageActivity;

import java.io.File;

import app.dialog.ExitDialogFragment;
import app.recorder.AppUtils;

public class PreviewImageDeleteCallback implements ExitDialogFragment.ExitDialogListener {
    public final PreviewCaptureImageActivity.DeleteCallback deleteCallback;
    public final androidx.fragment.app.FragmentActivity context;

    public PreviewImageDeleteCallback(PreviewCaptureImageActivity.DeleteCallback deleteCallback, androidx.fragment.app.FragmentActivity context) {
        this.deleteCallback = deleteCallback;
        this.context = context;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onExit() {
        PreviewCaptureImageActivity activity = deleteCallback.activity;
        File imageFile = activity.imageFile;
        // When no image file is set, nothing is deleted and the screen stays open.
        if (imageFile != null) {
            PreviewCaptureImageActivity.deleteFile(activity, imageFile.getPath());
            // The path comparison keeps the same file from being deleted twice when lastImagePath
            // is the previewed image itself.
            if (PreviewCaptureImageActivity.lastImagePath != null && !PreviewCaptureImageActivity.lastImagePath.equals(deleteCallback.activity.imageFile.getPath())) {
                PreviewCaptureImageActivity.deleteFile(deleteCallback.activity, PreviewCaptureImageActivity.lastImagePath);
            }
            AppUtils.showToast(context, R.string.delete_image_toast);
            deleteCallback.activity.finish();
        }
    }
}
