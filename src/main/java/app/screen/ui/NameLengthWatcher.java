/*
 * Watches a name field and shows a snackbar warning whenever the text is 30 characters or longer;
 * the text is not cut or blocked.
 */
package app.screen.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.velvania.app.iscreenrecorder.R;

import app.recorder.AppUtils;

public class NameLengthWatcher implements TextWatcher {
    public final EditText editText;
    public final VideosFragment fragment;

    public NameLengthWatcher(VideosFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the field itself, not from s, and the check runs on every
        // change. For example, the warning appears on typing the 30th character, on every further
        // character, and again on a deletion that leaves 30 or more.
        if (editText.getText().length() >= 30) {
            AppUtils.showSnackbar(this.fragment.getContext(), this.fragment.getString(R.string.name_is_too_long));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
