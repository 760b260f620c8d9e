/*
 * Shows a list of audio tracks in which one row at a time can expand into a player with a trimming
 * range. The adapter's public fields hold the playback state: the active row, whether it plays or
 * is stopped, and the chosen start and end. Code outside the adapter can set these fields and then
 * call setPlaying or refreshItem, so that onBindViewHolder redraws the row from that state. Each
 * bind attaches new click and range listeners that hold this adapter and the holder, and
 * AudioListener receives a track index with a start and end time.
 */
package app.media.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.custom.RangeSeekBar;
import com.velvania.irecorder.custom.WaveBar;

import app.recorder.media.RecorderUtils;
import app.media.model.AudioItem;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioHolder> {
    /**
     * Index of the row that owns the player; each bound position is compared with it to choose the
     * player panel, the pause icon and the custom range. isStopped hides the panel even when the
     * position matches.
     */
    public int playingPosition = 0;
    public boolean isPlaying = false;
    public boolean isStopped = true;
    /**
     * Selected range for the active row, in the same unit as AudioItem.duration, since both feed
     * the seek bar and RecorderUtils.formatDuration.
     */
    public long rangeStart = 0;
    public long rangeEnd = 0;

    public List<AudioItem> items;

    public interface AudioListener {
        void togglePlayback(int index, long startTime, long endTime);
    }

    public final AudioListener listener;

    public AudioAdapter(List<AudioItem> items, AudioListener listener, Context context)
    {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AudioHolder holder, int position) {
        AudioItem audioItem = items.get(position);
        holder.nameText.setText(audioItem.title);
        holder.timeText.setText(RecorderUtils.formatDuration(audioItem.duration));
        // The use button and player panel appear only on the active row while playback is not
        // stopped, so at most one row is expanded.
        holder.useButton.setVisibility(playingPosition == position && !isStopped? View.VISIBLE : View.GONE);
        holder.playerView.setVisibility(playingPosition == position && !isStopped? View.VISIBLE : View.GONE);
        holder.playButton.setImageResource(isPlaying && playingPosition == position? R.drawable.ic_pause_music : R.drawable.ic_btn_play_music);
        // INVISIBLE keeps the wave bar's space in the layout, and the item's own playing flag must
        // also be set. The duration text does the opposite: it is hidden only when the active
        // row's item is marked playing.
        holder.waveBar.setVisibility(playingPosition == position && !isStopped && items.get(position).playing? View.VISIBLE : View.INVISIBLE);
        holder.timeText.setVisibility(playingPosition == position && items.get(position).playing? View.GONE : View.VISIBLE);
        holder.waveBar.setPlaying(isPlaying);
        holder.startTimeText.setText("00:00");
        holder.endTimeText.setText(RecorderUtils.formatDuration(items.get(holder.getAdapterPosition()).duration));
        holder.seekBar.setSelectedMinValue(0);
        // Reset the selectable range to the whole track
        RangeSeekBar seekBar = holder.seekBar;
        seekBar.absoluteMinValue = 0;
        seekBar.absoluteMaxValue = items.get(holder.getAdapterPosition()).duration;
        seekBar.refreshRange();
        // The absolute bounds are set and refreshed before the selected maximum, so the selection
        // is applied against this item's duration and not the bounds left from the item the
        // recycled holder showed before.
        holder.seekBar.setSelectedMaxValue(items.get(holder.getAdapterPosition()).duration);
        holder.seekBar.setOnRangeSeekBarChangeListener(new SongRangeChangeListener(AudioAdapter.this, holder));
        // The active row then replaces the full-track defaults with rangeStart and rangeEnd, both
        // on the bar and in the two time labels.
        if(playingPosition==position) {
            holder.seekBar.setSelectedMinValue(rangeStart);
            holder.seekBar.setSelectedMaxValue(rangeEnd);
            holder.startTimeText.setText(RecorderUtils.formatDuration(rangeStart));
            holder.endTimeText.setText(RecorderUtils.formatDuration(rangeEnd));
        }
        // New listeners are attached on each bind, so a recycled holder never keeps the previous
        // row's listeners.
        holder.playButton.setOnClickListener(new SongPlayClickListener(AudioAdapter.this, holder));
        holder.itemView.setOnClickListener(new SongItemClickListener(AudioAdapter.this, holder));
        holder.useButton.setOnClickListener(new SongRangeConfirmClickListener(AudioAdapter.this, holder));
    }

    @NonNull
    @Override
    public AudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_music, parent, false);

        return new AudioHolder(itemView);
    }

    /**
     * Only the given row is rebound; a row that showed the pause icon earlier keeps it until
     * something rebinds it.
     */
    public void setPlaying(boolean playing, int position)
    {
        isPlaying = playing;
        notifyItemChanged(position);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public class AudioHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final WaveBar waveBar;
        public final TextView timeText;
        public final ImageView playButton;
        public final TextView useButton;
        public final RangeSeekBar seekBar;
        public final View playerView;
        public final TextView startTimeText;
        public final TextView endTimeText;

        public AudioHolder(View itemView) {
            super(itemView);
            waveBar = itemView.findViewById(R.id.iv_default);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            ImageView imageView = itemView.findViewById(R.id.iv_thumb);
            playButton = itemView.findViewById(R.id.iv_play);
            useButton = itemView.findViewById(R.id.iv_use);
            seekBar = itemView.findViewById(R.id.seekbar);
            playerView = itemView.findViewById(R.id.view_player);
            startTimeText = itemView.findViewById(R.id.tv_start_time);
            endTimeText = itemView.findViewById(R.id.tv_end_time);
        }
    }
}
