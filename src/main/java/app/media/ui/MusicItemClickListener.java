package app.media.ui;

import android.view.View;

import app.media.model.ImageItem;
import app.screen.ui.ScreenshotsFragment;

public final class MusicItemClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final ImageItem song;
    public final ImageAdapter.ImageHolder viewHolder;
    public final int position;

    public MusicItemClickListener(ImageAdapter adapter, ImageItem song, ImageAdapter.ImageHolder viewHolder, int i) {
        this.adapter = adapter;
        this.song = song;
        this.viewHolder = viewHolder;
        this.position = i;
    }

    /**
     * Does nothing without a listener. In selection mode the tap toggles the checkbox first; then
     * the item opens unless it is an ad slot, in either mode.
     */
    @Override
    public final void onClick(View v) {
        ImageAdapter adapter = this.adapter;
        ImageItem song = this.song;
        ImageAdapter.ImageHolder viewHolder = this.viewHolder;
        int position = this.position;
        if (adapter.listener != null) {
            if (ImageAdapter.selectionMode) {
                boolean z = !song.selected;
                song.selected = z;
                viewHolder.checkBox.setChecked(z);
                // position is the value captured when the row was bound.
                adapter.notifyItemChanged(position);
            }
            if (!song.isAd) {
                ((ScreenshotsFragment) adapter.listener).openItem(song);
            }
        }
    }
}
