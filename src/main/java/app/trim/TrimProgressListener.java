/*
 * Reacts to timeline handle moves for a TrimFragment, copying the new handle fractions into it on
 * every call. With a host set, it also stores the start position, seeks the player there,
 * recomputes trimStart and trimEnd in milliseconds and passes the range on at once. A selection
 * under one second only triggers a toast here; the fragment's done button applies the three-second
 * minimum.
 */
package app.trim;

import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;
import com.velvania.irecorder.axvideotimelineview.AXVideoTimelineView;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class TrimProgressListener implements AXVideoTimelineView.OnProgressChangeListener {
	public final TrimFragment fragment;

	public TrimProgressListener(TrimFragment fragment) {
		this.fragment = fragment;
	}

	public void onTimelineChanged(boolean isRight, long videoPosition, long startPosition) {
		TrimFragment fragment = this.fragment;
		fragment.leftProgress = fragment.binding.videoTimeline.getLeftProgress();
		fragment.rightProgress = fragment.binding.videoTimeline.getRightProgress();
		TrimFragment.TrimListener listener = this.fragment.listener;
		if (listener != null) {
			// Kept so the done button can seek the player back to this start.
			fragment.startTime = startPosition;
			EditVideoActivity activity = (EditVideoActivity) listener;
			SimpleExoPlayer player = activity.player;
			player.seekTo(player.getCurrentWindowIndex(), startPosition);
			this.fragment.trimStart = Math.round(this.fragment.binding.videoTimeline.getLeftProgress() * this.fragment.binding.videoTimeline.getVideoDuration());
			fragment.trimEnd = Math.round(fragment.binding.videoTimeline.getRightProgress() * this.fragment.binding.videoTimeline.getVideoDuration());
			activity.setTrimRange(fragment.trimStart, this.fragment.trimEnd, this.fragment.rightProgress, this.fragment.leftProgress);
		}
		// For example, handles at 0.40 and 0.43 of a 30000 ms video span 12000 to 12900 ms, a 900
		// ms gap, so the toast shows.
		if (this.fragment.binding.videoTimeline.getRightProgress() * this.fragment.binding.videoTimeline.getVideoDuration() - (this.fragment.binding.videoTimeline.getLeftProgress() * this.fragment.binding.videoTimeline.getVideoDuration()) < 1000.0f) {
			Toast.makeText(this.fragment.context, this.fragment.getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
