/*
 * A click asks the videos page's listener to request storage permission. The listener is cast to
 * MediaPagerAdapter, and a null listener means the click does nothing.
 */
package app.screen.ui;

import android.view.View;

import app.media.ui.MediaPagerAdapter;

public final class VideosPermissionClickListener implements View.OnClickListener {
    public final VideosFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideosFragment.Listener listener = this.fragment.listener;
        if (listener != null) {
            ((MediaPagerAdapter) listener).requestStoragePermission();
        }
    }

    public VideosPermissionClickListener(VideosFragment videosFragment) {
        this.fragment = videosFragment;
    }
}
