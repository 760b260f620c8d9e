/*
 * Handles a tap on a filename-format choice. It looks up the tapped label in the filename string
 * array, saves both the index and the label to the screen_record preferences, shows the label in
 * the fragment's name-format row, and closes the dialog.
 */
package app.screen.ui;

import android.content.DialogInterface;

import com.velvania.app.iscreenrecorder.R;

import app.utils.CommonUtils;

public final class FilenameDialogListener implements DialogInterface.OnClickListener
{
    public final SettingsFragment fragment;

    // used to get settings fragment in parameter
    public FilenameDialogListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        SettingsFragment fragment = this.fragment;
        String[] nameDefines = fragment.getResources().getStringArray(R.array.filename);

        // i is the tapped row and must fall within the filename array, or nameDefines[i] throws;
        // SettingsFragment reopens the dialog checked at name_define_index, and initView labels
        // the row from name_define.
        CommonUtils.putInt(fragment.context, "screen_record", 0, "name_define_index", i);
        CommonUtils.putString(fragment.context, "screen_record", 0, "name_define", nameDefines[i]);

        // setting text view data
        fragment.binding.nameFormatText.setText(nameDefines[i]);

        dialogInterface.dismiss();
    }


}
