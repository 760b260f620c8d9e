/*
 * Shared, stateless dialog click listener used through its single static instance; onClick reads
 * SettingsFragment.DEFAULT_INDEX into a local and changes no state.
 */
package app.screen.ui;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public static final CancelDialogClickListener instance = new CancelDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int count = SettingsFragment.DEFAULT_INDEX;
    }
}
