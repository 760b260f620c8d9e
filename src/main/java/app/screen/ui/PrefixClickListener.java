/*
 * Saves the text from the field as the file-name prefix in the "screen_record" preferences, then
 * dismisses the dialog.
 */
package app.screen.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class PrefixClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public final EditText editText;

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // The text is stored untrimmed, and an empty field stores an empty string; apply() updates
        // the in-memory preferences at once and writes to disk in the background.
        this.fragment.context.getSharedPreferences("screen_record", 0).edit().putString("name_prefix", editText.getText().toString()).apply();
        dialog.dismiss();
    }

    public PrefixClickListener(SettingsFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }
}
