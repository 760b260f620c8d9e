package app.media.ui;

import android.view.View;

import app.media.model.VideoItem;
import app.screen.ui.VideosFragment;

import java.util.Objects;

public final class VideoItemLongClickListener implements View.OnLongClickListener {
    public final VideoAdapter adapter;
    public final VideoItem item;
    public final VideoAdapter.VideoHolder viewHolder;

    public VideoItemLongClickListener(VideoAdapter adapter, VideoItem item, VideoAdapter.VideoHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        VideoAdapter adapter = this.adapter;
        VideoItem item = this.item;
        VideoAdapter.VideoHolder viewHolder = this.viewHolder;
        Objects.requireNonNull(adapter);
        // selectionMode is a static flag, so it turns on for every VideoAdapter, even when no
        // listener is set.
        VideoAdapter.selectionMode = true;
        if (adapter.listener != null) {
            boolean selected = !item.selected;
            item.selected = selected;
            viewHolder.checkBox.setChecked(selected);
            ((VideosFragment) adapter.listener).onVideoLongClicked(item);
            // A full rebind lets every row pick up the selection state.
            adapter.notifyDataSetChanged();
        }
        // Returns true: the long press is consumed, so the finger's lift does not also run the
        // item's click, which in selection mode would untick the item again.
        return true;
    }
}
