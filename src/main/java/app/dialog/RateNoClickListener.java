/*
 * Handles the no choice by saving "is.not.rate" as true in the shared preferences and then
 * dismissing the rating dialog.
 */
package app.dialog;

import android.view.View;

import app.recorder.media.PrefsHolder;

public class RateNoClickListener implements View.OnClickListener {
    public final RateAppDialogFragment dialog;

    public RateNoClickListener(RateAppDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // apply writes in the background, so the dialog closes without waiting for the save.
        PrefsHolder.getInstance().preferences.edit().putBoolean("is.not.rate", true).apply();

        dialog.dismiss();
    }
}
