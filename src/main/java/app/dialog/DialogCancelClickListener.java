/*
 * Click listener that closes the given progress dialog through its dismissDialog, so the dialog is
 * removed by a fragment transaction on its held activity.
 */
package app.dialog;

import android.view.View;

public class DialogCancelClickListener implements View.OnClickListener {
    public final ProgressDialogFragment dialog;

    public DialogCancelClickListener(ProgressDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
    }
}
