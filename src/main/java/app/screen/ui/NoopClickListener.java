package app.screen.ui;

import android.content.DialogInterface;

public final class NoopClickListener implements DialogInterface.OnClickListener {
   /**
    * A single stateless instance serves every dialog that uses this listener.
    */
   public static final NoopClickListener INSTANCE = new NoopClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Only reads the settings field; the click itself changes nothing.
      int defaultIndex = SettingsFragment.DEFAULT_INDEX;
   }
}
