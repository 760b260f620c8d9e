/*
 * Reacts to a song row's range seek bar being moved. It stores the new bounds in the adapter,
 * where play taps read them, and in the song edit screen's start and end positions. A span of one
 * second or less pauses playback, marks the row as not playing and shows a warning. A longer span
 * seeks the player to the new start and rebinds the row.
 */
package app.media.ui;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.SongEditActivity;
import com.velvania.irecorder.custom.RangeSeekBar;

import java.util.Objects;

public final class SongRangeChangeListener implements RangeSeekBar.OnRangeChangeListener {
    public final AudioAdapter adapter;
    public final AudioAdapter.AudioHolder holder;

    public SongRangeChangeListener(AudioAdapter adapter, AudioAdapter.AudioHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
        AudioAdapter audioAdapter = adapter;
        AudioAdapter.AudioHolder holder = this.holder;
        Objects.requireNonNull(audioAdapter);
        audioAdapter.rangeEnd = maxValue.longValue();
        audioAdapter.rangeStart = minValue.longValue();
        AudioAdapter.AudioListener listener = audioAdapter.listener;
        int position = holder.getAdapterPosition();
        long startValue = minValue.longValue();
        long endValue = maxValue.longValue();
        SongEditActivity activity = (SongEditActivity) listener;
        // Bounds are in milliseconds, as seekTo below expects; e.g. min 5000 and max 6000 give a
        // span of exactly 1000, which counts as too short, while a max of 6001 passes.
        if (endValue - startValue <= 1000) {
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
            }
            activity.startPosition = startValue;
            activity.endPosition = endValue;
            activity.adapter.setPlaying(false, position);
            Toast.makeText(activity, activity.getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
        } else {
            MediaPlayer mediaPlayer = activity.mediaPlayer;
            if (mediaPlayer != null) {
                // MediaPlayer.seekTo takes an int of milliseconds, so the long start value is
                // narrowed here.
                mediaPlayer.seekTo((int) startValue);
            }
            activity.startPosition = startValue;
            activity.endPosition = endValue;
            activity.adapter.notifyItemChanged(position);
        }
    }
}
