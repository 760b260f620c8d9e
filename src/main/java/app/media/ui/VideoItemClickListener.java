/*
 * Handles a tap on a video row. Nothing happens unless the adapter has a listener. In selection
 * mode the tap first flips the item's selected flag and checkbox and rebinds that row. In either
 * mode the video is then handed to the videos fragment to play.
 */
package app.media.ui;

import android.view.View;

import app.media.model.VideoItem;
import app.screen.ui.VideosFragment;

import java.util.Objects;

public final class VideoItemClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final VideoItem item;
    public final VideoAdapter.VideoHolder viewHolder;
    public final int position;

    public VideoItemClickListener(VideoAdapter adapter, VideoItem item, VideoAdapter.VideoHolder viewHolder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        VideoAdapter adapter = this.adapter;
        VideoItem item = this.item;
        VideoAdapter.VideoHolder viewHolder = this.viewHolder;
        int position = this.position;
        if (adapter.listener != null) {
            if (VideoAdapter.selectionMode) {
                boolean selected = !item.selected;
                item.selected = selected;
                viewHolder.checkBox.setChecked(selected);
                // The position was captured when the listener was built, so it refers to where the
                // row was at bind time.
                adapter.notifyItemChanged(position);
            }
            Objects.requireNonNull(item);
            ((VideosFragment) adapter.listener).playVideo(item);
        }    }
}
