/*
 * Handles the cancel button of the audio-source dialog: onClick only reads
 * SettingsFragment.DEFAULT_INDEX into a local, so no setting is changed.
 */
package app.screen.ui;

import android.content.DialogInterface;

public final class AudioCancelListener implements DialogInterface.OnClickListener {
    public static final AudioCancelListener INSTANCE = new AudioCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultIndex = SettingsFragment.DEFAULT_INDEX;
    }
}
