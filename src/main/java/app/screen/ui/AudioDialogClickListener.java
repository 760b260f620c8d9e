package app.screen.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.recorder.AppUtils;
import app.utils.CommonUtils;

import com.velvania.app.iscreenrecorder.R;

public final class AudioDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment settingsFragment = this.fragment;
        // Row which of the audio array is both the applied source and the shown label, and which is
        // saved as audio_index.
        String[] audioSources = settingsFragment.getResources().getStringArray(R.array.audio);
        AppUtils.setAudioSource(settingsFragment.context, audioSources[which]);
        CommonUtils.putInt(settingsFragment.context, "screen_record", Context.MODE_PRIVATE, "audio_index", which);
        settingsFragment.binding.audioText.setText(audioSources[which]);
        dialog.dismiss();
    }

    public AudioDialogClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
