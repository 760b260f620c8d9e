/*
 * A shared instance for dialog buttons that need a listener but should do nothing.
 */
package app.screen.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
