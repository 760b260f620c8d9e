/*
 * When the dialog appears, the input method service is asked to show the soft keyboard for the
 * given text field with an implicit request, so the user can type a name straight away.
 */
package app.screen.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardShowListener implements DialogInterface.OnShowListener {
    public final EditText editText;
    public final VideosFragment fragment;

    public KeyboardShowListener(VideosFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((InputMethodManager) this.fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
