/*
 * When the dialog closes, the prefix label is refreshed from AppUtils.getFileNamePrefix. The label
 * then shows the stored prefix, whether or not it was changed in the dialog.
 */
package app.screen.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.recorder.AppUtils;

public final class TextDismissListener implements DialogInterface.OnDismissListener {
    public final SettingsFragment fragment;
    public final EditText editText;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        SettingsFragment settingsFragment = this.fragment;
        settingsFragment.binding.prefixText.setText(AppUtils.getFileNamePrefix(settingsFragment.context));
    }

    public TextDismissListener(SettingsFragment settingsFragment, EditText editText) {
        this.fragment = settingsFragment;
        this.editText = editText;
    }
}
