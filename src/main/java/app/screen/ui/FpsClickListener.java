/*
 * Applies the frame rate picked in a settings dialog: shows its label, stores the label and the
 * index in the screen_record preferences, then dismisses the dialog.
 */
package app.screen.ui;

import android.content.DialogInterface;

import app.utils.CommonUtils;

import com.velvania.app.iscreenrecorder.R;

public final class FpsClickListener implements DialogInterface.OnClickListener {
   public final SettingsFragment fragment;

   public FpsClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SettingsFragment settings = this.fragment;
      // which indexes this array directly, so the dialog's entries must follow the order of
      // R.array._fps.
      String[] fpsValues = settings.getResources().getStringArray(R.array._fps);
      settings.binding.fpsText.setText(fpsValues[which]);
      CommonUtils.putString(settings.context, "screen_record", 0, "text_fps", fpsValues[which]);
      CommonUtils.putInt(settings.context, "screen_record", 0, "fps", which);
      dialog.dismiss();
   }
}
