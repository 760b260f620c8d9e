package app.media.ui;

import android.view.View;

import app.media.model.ImageItem;
import app.screen.ui.ScreenshotsFragment;

import java.util.Objects;

public final class MusicItemLongClickListener implements View.OnLongClickListener {
    public final ImageAdapter adapter;
    public final ImageItem song;
    public final ImageAdapter.ImageHolder viewHolder;

    public MusicItemLongClickListener(ImageAdapter adapter, ImageItem song, ImageAdapter.ImageHolder viewHolder) {
        this.adapter = adapter;
        this.song = song;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        ImageAdapter adapter = this.adapter;
        ImageItem song = this.song;
        ImageAdapter.ImageHolder viewHolder = this.viewHolder;
        Objects.requireNonNull(adapter);
        // selectionMode is a static flag, so it turns on for every ImageAdapter, even when no
        // listener is set.
        ImageAdapter.selectionMode = true;
        if (adapter.listener != null) {
            boolean z = !song.selected;
            song.selected = z;
            viewHolder.checkBox.setChecked(z);
            ((ScreenshotsFragment) adapter.listener).toggleSelection(song);
            // A full rebind lets every row pick up the selection state.
            adapter.notifyDataSetChanged();
        }
        // Returns true: the long press is consumed, so the finger's lift does not also run the
        // item's click, which in selection mode would untick the item again.
        return true;
    }
}
