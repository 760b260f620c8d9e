/*
 * Applies a pick from the HD resolution list: the chosen index is saved, and the matching label
 * from resolution_hd is shown on the settings screen and saved as the resolution text.
 */
package app.screen.ui;

import android.content.DialogInterface;

import com.velvania.app.iscreenrecorder.R;

import app.recorder.AppUtils;

public final class ResolutionHdClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        AppUtils.setResolutionIndex(fragment.context, index);
        String[] resolution = fragment.getResources().getStringArray(R.array.resolution_hd);
        // The same index is used to read the string array, so it must be within resolution_hd's
        // bounds.
        fragment.binding.resolutionText.setText(resolution[index]);
        AppUtils.setResolutionText(fragment.context, resolution[index]);
        dialog.dismiss();
    }

    public ResolutionHdClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
