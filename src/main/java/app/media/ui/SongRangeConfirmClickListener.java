/*
 * Confirms the chosen clip range of a song row and starts exporting it. The bounds are read
 * directly from the row's seek bar rather than from the adapter and are copied into the song edit
 * screen. The export runs only when the screen has no error flag and the span is longer than one
 * second.
 */
package app.media.ui;

import android.view.View;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.SongEditActivity;

public final class SongRangeConfirmClickListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final AudioAdapter.AudioHolder holder;

    public SongRangeConfirmClickListener(AudioAdapter adapter, AudioAdapter.AudioHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AudioAdapter adapter = this.adapter;
        AudioAdapter.AudioHolder holder = this.holder;
        AudioAdapter.AudioListener listener = adapter.listener;
        int adapterPosition = holder.getAdapterPosition();
        long startValue = holder.seekBar.getSelectedMinValue().longValue();
        long endValue = holder.seekBar.getSelectedMaxValue().longValue();
        SongEditActivity activity = (SongEditActivity) listener;
        // When hasError is set, the stored positions are left untouched and only a toast is shown.
        if (activity.hasError) {
            Toast.makeText(activity, activity.getString(R.string.can_not_pick_this_music), Toast.LENGTH_SHORT).show();
        } else {
            activity.endPosition = endValue;
            activity.startPosition = startValue;
            if (endValue - startValue <= 1000) {
                Toast.makeText(activity, activity.getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
            } else {
                // Playback is paused first, then the clip is exported from the file path of the
                // song at the row's current position.
                activity.pausePlayback();
                activity.exportClip(activity.songs.get(adapterPosition).path);
            }
        }
    }
}
