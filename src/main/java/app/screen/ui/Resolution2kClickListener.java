/*
 * Applies a resolution picked from the 2K list: stores the index, shows and stores the matching
 * label from resolution_support_2k, then dismisses the dialog.
 */
package app.screen.ui;

import android.content.DialogInterface;

import app.recorder.AppUtils;

import com.velvania.app.iscreenrecorder.R;

public final class Resolution2kClickListener implements DialogInterface.OnClickListener {
   public final SettingsFragment fragment;

   public Resolution2kClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SettingsFragment settings = this.fragment;
      AppUtils.setResolutionIndex(settings.context, which);
      // which must be a valid index into this array, or the lookup throws after the index has
      // already been saved.
      String[] resolutions = settings.getResources().getStringArray(R.array.resolution_support_2k);
      settings.binding.resolutionText.setText(resolutions[which]);
      AppUtils.setResolutionText(settings.context, resolutions[which]);
      dialog.dismiss();
   }
}
