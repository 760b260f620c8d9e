package app.screen.ui;

import android.content.DialogInterface;

public final class NullClickListener implements DialogInterface.OnClickListener {
   /**
    * A single stateless instance serves every dialog that uses this listener.
    */
   public static final NullClickListener INSTANCE = new NullClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Only reads the settings field; the click itself changes nothing.
      int defaultIndex = SettingsFragment.DEFAULT_INDEX;
   }
}
