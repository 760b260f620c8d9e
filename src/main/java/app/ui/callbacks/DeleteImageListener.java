package app.ui.callbacks;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.FullImageActivity;

import app.event.ImageDeletedEvent;
import app.recorder.AppUtils;

import java.io.File;

/**
 * Confirm handler that deletes the shown image file and its MediaStore row by path, shows a toast,
 * posts ImageDeletedEvent and closes the viewer.
 */
public final class DeleteImageListener implements DialogInterface.OnClickListener {
    public final FullImageActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        File imageFile = new File(activity.mediaItem.path);
        // If the file is already gone, nothing is deleted and no toast appears. The event and
        // viewer still closes.
        if (imageFile.exists()) {
            imageFile.delete();
            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{activity.mediaItem.path});
            AppUtils.showToast(activity, activity.getString(R.string.delete_image_toast), Toast.LENGTH_SHORT, R.drawable.bg_toast_warning);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ImageDeletedEvent());
        activity.finish();
    }

    public DeleteImageListener(FullImageActivity fullImageActivity) {
        this.activity = fullImageActivity;
    }
}
