package app.media.ui;

import android.view.View;

import app.media.model.ImageItem;
import app.screen.ui.ScreenshotsFragment;

import java.util.Objects;

public final class ImageItemLongClickListener implements View.OnLongClickListener {
    public final ImageAdapter adapter;
    public final ImageItem image;
    public final ImageAdapter.ImageHolder viewHolder;

    public ImageItemLongClickListener(ImageAdapter adapter, ImageItem image, ImageAdapter.ImageHolder viewHolder) {
        this.adapter = adapter;
        this.image = image;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        ImageAdapter adapter = this.adapter;
        ImageItem image = this.image;
        ImageAdapter.ImageHolder viewHolder = this.viewHolder;
        Objects.requireNonNull(adapter);
        // selectionMode is a static flag, so it turns on for every ImageAdapter, even when no
        // listener is set.
        ImageAdapter.selectionMode = true;
        if (adapter.listener != null) {
            boolean selected = !image.selected;
            image.selected = selected;
            viewHolder.checkBox.setChecked(selected);
            ((ScreenshotsFragment) adapter.listener).toggleSelection(image);
            // A full rebind lets every row pick up the selection state.
            adapter.notifyDataSetChanged();
        }
        // Returns true: the long press is consumed, so the finger's lift does not also run the
        // item's click, which in selection mode would untick the item again.
        return true;
    }
}
