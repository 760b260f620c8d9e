/*
 * A stateless shared instance that dismisses the dialog whichever button was pressed; the button
 * index is ignored.
 */
package app.screen.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
