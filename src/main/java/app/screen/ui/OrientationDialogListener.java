/*
 * Handles a tap on an orientation choice. It saves the tapped index as orientation and its label
 * as text_orient in the screen_record preferences, shows the label in the fragment's orientation
 * row, and dismisses the dialog.
 */
package app.screen.ui;

import android.content.DialogInterface;

import com.velvania.app.iscreenrecorder.R;

import app.utils.CommonUtils;

public final class OrientationDialogListener implements DialogInterface.OnClickListener
{
    public final SettingsFragment fragment;

    public OrientationDialogListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        SettingsFragment fragment = this.fragment;

        String[] orientations = fragment.getResources().getStringArray(R.array._orientation);

        CommonUtils.putInt(fragment.context, "screen_record", 0, "orientation", i);

        // setting text view data
        fragment.binding.orientationText.setText(orientations[i]);
        // text_orient is the string initView shows for this row when the screen is built again;
        // its default there is the auto string.
        CommonUtils.putString(fragment.context, "screen_record", 0, "text_orient", orientations[i]);

        // dismiss dialog;
        dialogInterface.dismiss();
    }


}
