/*
 * Applies the row picked in the timer dialog. It stores that row's value and index in the
 * screen_record preferences, shows the row's label, and closes the dialog.
 */
package app.screen.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.utils.CommonUtils;

import com.velvania.app.iscreenrecorder.R;

public final class TimerDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment settingsFragment = this.fragment;
        // Both arrays are indexed by the picked row, so timerArray (labels) and timer (stored
        // values) must keep the same order and length.
        String[] timerLabels = settingsFragment.getResources().getStringArray(R.array.timerArray);
        String[] timerValues = settingsFragment.getResources().getStringArray(R.array.timer);
        // For example, picking row 2 saves timerValues[2] under count and 2 under settimelimit,
        // and shows timerLabels[2].
        CommonUtils.putString(settingsFragment.context, "screen_record", Context.MODE_PRIVATE, "count", timerValues[which]);
        CommonUtils.putInt(settingsFragment.context, "screen_record", Context.MODE_PRIVATE, "settimelimit", which);
        settingsFragment.binding.timerText.setText(timerLabels[which]);
        dialog.dismiss();
    }

    public TimerDialogClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
