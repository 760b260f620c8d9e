/*
 * Click listener that sends a tap to SaveActivity's back-press handling, so the view acts like the
 * system Back key.
 */
package app.ui.callbacks;

import android.view.View;

import com.velvania.irecorder.activity.SaveActivity;

public final class SaveBackPressListener implements View.OnClickListener {
    public final SaveActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

    public SaveBackPressListener(SaveActivity saveActivity) {
        this.activity = saveActivity;
    }
}
