/*
 * Turns a click into a storage-permission request on the fragment's listener. The listener is read
 * at click time and cast to MediaPagerAdapter; with no listener set, the click does nothing.
 */
package app.screen.ui;

import android.view.View;

import app.media.ui.MediaPagerAdapter;

public final class ScreenshotsPermissionClickListener implements View.OnClickListener {
    public final ScreenshotsFragment owner;

    @Override
    public final void onClick(View view) {
        ScreenshotsFragment.ScreenshotsListener listener = owner.listener;
        if (listener != null) {
            ((MediaPagerAdapter) listener).requestStoragePermission();
        }
    }

    public ScreenshotsPermissionClickListener(ScreenshotsFragment owner) {
        this.owner = owner;
    }
}
