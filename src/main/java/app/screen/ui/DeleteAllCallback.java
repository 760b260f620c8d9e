/*
 * When the bulk-delete confirmation is accepted, each video selected in the fragment's adapter is
 * removed from the media store and then from disk. The list is then reloaded and selection mode is
 * closed through the fragment's end listener.
 */
package app.screen.ui;

import java.io.File;

import app.dialog.ExitDialogFragment;
import app.media.model.VideoItem;
import app.media.store.MediaStoreHelper;

public class DeleteAllCallback implements ExitDialogFragment.ExitDialogListener {
    public final VideosFragment fragment;

    public DeleteAllCallback(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        for (VideoItem video : this.fragment.adapter.getSelectedItems()) {
            // The media-store entry and the file are both removed by path, and neither result is
            // checked; the reload below rebuilds the list from the media store, so any item that
            // survived shows up again.
            MediaStoreHelper.deleteMediaFile(this.fragment.attachedContext, new File(video.path));
            new File(video.path).delete();
        }
        this.fragment.loadVideos();
        // Ending selection depends on a listener being registered, so with none the adapter can
        // stay in selection mode after the deletions.
        if (this.fragment.selectionEndListener != null) {
            this.fragment.selectionEndListener.onSelectionEnded();
        }
    }

    @Override
    public void onCancel() {

    }
}
