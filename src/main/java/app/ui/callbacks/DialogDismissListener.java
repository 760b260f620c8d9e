/*
 * Closes the given dialog when the view it is attached to is tapped; the helper argument is not
 * stored.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import com.velvania.irecorder.activity.FullImageActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(FullImageActivity.DetailsDialogHelper helper, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
