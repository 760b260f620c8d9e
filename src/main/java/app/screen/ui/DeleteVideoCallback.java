/*
 * When the single-video delete confirmation is accepted, the chosen video's media-store entry and
 * file are removed, a success toast is shown and the fragment's list is reloaded.
 */
package app.screen.ui;

import com.velvania.app.iscreenrecorder.R;

import java.io.File;

import app.dialog.ExitDialogFragment;
import app.media.model.VideoItem;
import app.recorder.AppUtils;
import app.media.store.MediaStoreHelper;

public class DeleteVideoCallback implements ExitDialogFragment.ExitDialogListener {
    public final VideoItem video;
    public final VideosFragment fragment;

    public DeleteVideoCallback(VideosFragment fragment, VideoItem videoItem) {
        this.fragment = fragment;
        this.video = videoItem;
    }

    @Override
    public void onExit() {
        // Both deletion calls work from the stored path; their results are not checked before the
        // toast, and the reload is what reflects the actual state.
        MediaStoreHelper.deleteMediaFile(this.fragment.attachedContext, new File(this.video.path));
        new File(this.video.path).delete();
        AppUtils.showToast(this.fragment.getContext(), R.string.delete_succes);
        this.fragment.loadVideos();
    }

    @Override
    public void onCancel() {

    }

}
