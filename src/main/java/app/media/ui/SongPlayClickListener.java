/*
 * Toggles playback for the tapped song row. It passes the row's current position and the adapter's
 * shared rangeStart and rangeEnd to the song edit screen, so playback uses whatever range was last
 * stored there.
 */
package app.media.ui;

import android.view.View;

import com.velvania.irecorder.activity.SongEditActivity;

public final class SongPlayClickListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final AudioAdapter.AudioHolder holder;

    public SongPlayClickListener(AudioAdapter adapter, AudioAdapter.AudioHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AudioAdapter audioAdapter = adapter;
        ((SongEditActivity) audioAdapter.listener).togglePlayback(holder.getAdapterPosition(), audioAdapter.rangeStart, audioAdapter.rangeEnd);
    }
}
