package app.media.ui;

import android.view.View;

import app.media.model.ImageItem;
import app.screen.ui.ScreenshotsFragment;

public final class ImageItemClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final ImageItem image;
    public final ImageAdapter.ImageHolder viewHolder;
    public final int position;

    public ImageItemClickListener(ImageAdapter adapter, ImageItem image, ImageAdapter.ImageHolder viewHolder, int position) {
        this.adapter = adapter;
        this.image = image;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    /**
     * Does nothing without a listener. In selection mode the tap toggles the checkbox first; then
     * the item opens unless it is an ad slot, in either mode.
     */
    @Override
    public final void onClick(View v) {
        ImageAdapter adapter = this.adapter;
        ImageItem image = this.image;
        ImageAdapter.ImageHolder viewHolder = this.viewHolder;
        int position = this.position;
        if (adapter.listener != null) {
            if (ImageAdapter.selectionMode) {
                boolean selected = !image.selected;
                image.selected = selected;
                viewHolder.checkBox.setChecked(selected);
                // position is the value captured when the row was bound.
                adapter.notifyItemChanged(position);
            }
            if (!image.isAd) {
                ((ScreenshotsFragment) adapter.listener).openItem(image);
            }
        }
    }
}
