/*
 * A single shared listener whose onClick leaves the dialog as it is, for buttons that need no
 * action of their own.
 */
package app.screen.ui;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SettingsFragment.DEFAULT_INDEX;
    }
}
