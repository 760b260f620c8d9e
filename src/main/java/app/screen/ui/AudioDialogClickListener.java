package app.screen.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.recorder.AppUtils;
import app.utils.CommonUtils;

import com.velvania.app.iscreenrecorder.R;

public final class AudioDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment settingsFragment = this.fragment;
        // Row i of the audio array is both the applied source and the shown label, and i itself is
        // saved as audio_index.
        String[] strArr = settingsFragment.getResources().getStringArray(R.array.audio);
        AppUtils.setAudioSource(settingsFragment.context, strArr[i]);
        CommonUtils.putInt(settingsFragment.context, "screen_record", Context.MODE_PRIVATE, "audio_index", i);
        settingsFragment.binding.audioText.setText(strArr[i]);
        dialogInterface.dismiss();
    }

    public AudioDialogClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
