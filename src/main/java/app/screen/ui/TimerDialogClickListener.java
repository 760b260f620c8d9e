package app.screen.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.utils.CommonUtils;

import com.velvania.app.iscreenrecorder.R;

public final class TimerDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment settingsFragment = this.fragment;
        // Both arrays are indexed by the picked row i, so timerArray (labels) and timer (stored
        // values) must keep the same order and length.
        String[] stringArray = settingsFragment.getResources().getStringArray(R.array.timerArray);
        String[] stringArray2 = settingsFragment.getResources().getStringArray(R.array.timer);
        CommonUtils.putString(settingsFragment.context, "screen_record", Context.MODE_PRIVATE, "count", stringArray2[i]);
        CommonUtils.putInt(settingsFragment.context, "screen_record", Context.MODE_PRIVATE, "settimelimit", i);
        settingsFragment.binding.timerText.setText(stringArray[i]);
        dialogInterface.dismiss();
    }

    public TimerDialogClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
