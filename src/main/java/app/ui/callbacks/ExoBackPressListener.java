/*
 * Click listener that sends a tap to ExoPlayerActivity's back-press handling, so the view acts
 * like the system Back key.
 */
package app.ui.callbacks;

import android.view.View;

import com.velvania.irecorder.activity.ExoPlayerActivity;

public final class ExoBackPressListener implements View.OnClickListener {
    public final ExoPlayerActivity activity;

    public ExoBackPressListener(ExoPlayerActivity exoPlayerActivity) {
        this.activity = exoPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
