/*
 * A dialog button handler that first hides the soft keyboard for the fragment's text field and
 * then dismisses the dialog, so the keyboard does not stay up after the dialog closes.
 */
package app.screen.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.screen.recorder.keyboard.KeyboardUtils;

public class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final VideosFragment fragment;

    public HideKeyboardClickListener(VideosFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KeyboardUtils.hideKeyboard(this.fragment.context, editText);
        dialog.dismiss();
    }
}
