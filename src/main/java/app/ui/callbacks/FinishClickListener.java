/*
 * Click listener that finishes SongEditActivity and sets no result of its own.
 */
package app.ui.callbacks;

import android.view.View;

import com.velvania.irecorder.activity.SongEditActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final SongEditActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

    public FinishClickListener(SongEditActivity songEditActivity) {
        this.activity = songEditActivity;
    }
}
