/*
 * Handles remind later: it only dismisses the dialog and writes no preference, unlike the no and
 * rate choices.
 */
package app.dialog;

import android.view.View;

public class RateLaterClickListener implements View.OnClickListener {
    public final RateAppDialogFragment dialog;

    public RateLaterClickListener(RateAppDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
