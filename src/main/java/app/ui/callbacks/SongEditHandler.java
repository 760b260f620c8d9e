/*
 * Handler on the given Looper that copies progress into SongEditActivity's progress dialog. Only
 * messages with what 4627 are used, and their arg1 becomes the progress. Other messages, and any
 * message while the dialog is null, are ignored.
 */
package app.ui.callbacks;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvania.irecorder.activity.SongEditActivity;

public class SongEditHandler extends Handler {
    public final SongEditActivity songEditActivity;

    public SongEditHandler(SongEditActivity songEditActivity, Looper looper) {
        super(looper);
        this.songEditActivity = songEditActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 4627 && this.songEditActivity.progressDialog != null) {
            this.songEditActivity.progressDialog.setProgress(message.arg1);
        }
    }
}
