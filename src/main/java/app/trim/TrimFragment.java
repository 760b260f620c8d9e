/*
 * Lets the user mark a start and an end on a video timeline and hands the range to the host
 * EditVideoActivity. initView reads the path, the earlier handle positions and the playback speed
 * from the arguments, configures the timeline and attaches a TrimProgressListener. That listener
 * writes startTime, leftProgress, rightProgress, trimStart and trimEnd on this fragment while the
 * handles move. Done then rejects ranges under 3000 ms or seeks the player to startTime and
 * commits the range; close resets the host to the full video and clears its trim flag.
 */
package app.trim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.TimelineBindingBase;
import app.recorder.AppUtils;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class TrimFragment extends BaseFragment implements View.OnClickListener {
	public TimelineBindingBase binding;

	public TrimListener listener;
	public String videoPath;

	public boolean isTrim = false;
	public long startTime = 0;
	/**
	 * Handle positions as fractions of the duration, from 0 at the start to 1 at the end.
	 */
	public float leftProgress = 0;
	public float rightProgress = 1;
	/**
	 * Trim bounds in milliseconds, derived from the handle fractions.
	 */
	public int trimStart, trimEnd;
	public float speedFrame = 1;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = (TimelineBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_trim_layout, container, false);
		View view = binding.getRoot();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id != R.id.close_btn) {
			if (id == R.id.done_btn) {
				// A handle fraction times the duration gives milliseconds, for example 0.25 ×
				// 20000 = 5000.
				trimStart = Math.round(binding.videoTimeline.getLeftProgress() * binding.videoTimeline.getVideoDuration());
				trimEnd = Math.round(binding.videoTimeline.getRightProgress() * binding.videoTimeline.getVideoDuration());
				// Ranges shorter than three seconds are refused; with 5000 and 7500 the gap is
				// 2500, so the message appears and the panel stays open.
				if (trimEnd - trimStart < 3000) {
					AppUtils.showMessage(context, context.getString(R.string.cut_fail));
					return;
				}
				if (listener != null) {
					EditVideoActivity activity = (EditVideoActivity) listener;
					long startTime = this.startTime;
					SimpleExoPlayer player = activity.player;
					player.seekTo(player.getCurrentWindowIndex(), startTime);
					// The host takes the right fraction before the left one.
					activity.setTrimRange(trimStart, trimEnd, rightProgress, leftProgress);
					activity.showBottomBar();
					// On done the panel closes only when a host is set; on close it is popped
					// before the host is checked.
					if (isAdded()) {
						getParentFragmentManager().popBackStack();
					}
				}
			}
			return;
		}
		if (isAdded()) {
			getParentFragmentManager().popBackStack();
			if (listener != null) {
				trimStart = 0;
				// Resetting means the whole video: 0 to the full duration, with handles at 0.0 and
				// 1.0.
				trimEnd = (int) binding.videoTimeline.getVideoDuration();
				EditVideoActivity activity = (EditVideoActivity) listener;
				activity.setTrimRange(trimStart, trimEnd, 1.0f, 0.0f);
				activity.isTrim = false;
				activity.showBottomBar();
			}
		}
	}

	@Override
	public void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			videoPath = bundle.getString("video_path");
			isTrim = getArguments().getBoolean("is_trim", false);
			leftProgress = getArguments().getFloat("left_progress", 0);
			rightProgress = getArguments().getFloat("right_progress", 1);
			speedFrame = getArguments().getFloat("speed_frame_video", 1);
		}
		binding.closeBtn.setOnClickListener(this);
		binding.doneBtn.setOnClickListener(this);
		binding.videoTimeline.setRatio(binding.videoTimeline.getLeftProgress());
		binding.videoTimeline.applyRatio();
		binding.videoTimeline.invalidate();
		binding.videoTimeline.setSpeedFrame(speedFrame);
		binding.videoTimeline.setVideoPath(videoPath);
		binding.videoTimeline.setOnProgressChangeListener(new TrimProgressListener(this));
		// Earlier handle positions are restored only for a video already trimmed, written straight
		// into the timeline and redrawn.
		if (isTrim) {
			binding.videoTimeline.leftProgress = leftProgress;
			binding.videoTimeline.rightProgress = rightProgress;
			binding.videoTimeline.invalidate();
		}
	}

	public interface TrimListener {
	}
}
