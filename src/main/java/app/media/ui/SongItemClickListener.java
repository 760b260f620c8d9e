package app.media.ui;

import android.view.View;

import com.velvania.irecorder.activity.SongEditActivity;

public final class SongItemClickListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final AudioAdapter.AudioHolder holder;

    public SongItemClickListener(AudioAdapter adapter, AudioAdapter.AudioHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AudioAdapter adapter = this.adapter;
        AudioAdapter.AudioHolder holder = this.holder;
        // The previously playing row, read before playingPosition is updated.
        int previousPosition = adapter.playingPosition;
        // Switching rows, or playing after a stop, resets the range to the whole song, e.g. 0 to
        // 180000 for a three-minute track. Tapping the same row keeps the chosen range.
        if (previousPosition != holder.getAdapterPosition() || adapter.isStopped) {
            adapter.rangeEnd = adapter.items.get(holder.getAdapterPosition()).duration;
            adapter.rangeStart = 0L;
        }
        adapter.playingPosition = holder.getAdapterPosition();
        adapter.isStopped = false;
        AudioAdapter.AudioListener listener = adapter.listener;
        int adapterPosition = holder.getAdapterPosition();
        long rangeStart = adapter.rangeStart;
        SongEditActivity activity = (SongEditActivity) listener;
        activity.togglePlayback(adapterPosition, rangeStart, adapter.rangeEnd);
        // The old row is cleared before the new one is set, so when previousPosition equals the new
        // position the row ends up playing.
        adapter.items.get(previousPosition).playing = false;
        adapter.items.get(adapter.playingPosition).playing = true;
        adapter.refreshItem(previousPosition);
        adapter.refreshItem(holder.getAdapterPosition());
    }
}
