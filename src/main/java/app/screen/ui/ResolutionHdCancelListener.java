/*
 * Cancel handler for the HD resolution dialog: onClick only reads SettingsFragment.DEFAULT_INDEX
 * into a local and changes no setting.
 */
package app.screen.ui;

import android.content.DialogInterface;

public final class ResolutionHdCancelListener implements DialogInterface.OnClickListener
{
    public static final ResolutionHdCancelListener INSTANCE = new ResolutionHdCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {

        int defaultIndex = SettingsFragment.DEFAULT_INDEX;
    }


}
