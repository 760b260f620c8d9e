/*
 * Shows a seven-stop speed slider for the video editor and pushes each chosen speed to the host at
 * once, so the preview changes while dragging. initView reads the saved stop from the arguments,
 * sets up the bar and lets build fire the first progress callback. Done closes the panel and keeps
 * the current speed; close resets the host to 1.0x at stop 3 and clears its speed-changed flag.
 * The listener is cast to EditVideoActivity wherever it is used, so only that activity works as a
 * host.
 */
package app.trim;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.databinding.SpeedBindingBase;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;
import com.xw.repo.BubbleConfigBuilder;
import com.xw.repo.BubbleSeekBar;

public class SpeedFragment extends BaseFragment implements View.OnClickListener, BubbleSeekBar.OnProgressChangedListener {
	public SpeedBindingBase binding;
	public SpeedListener listener;
	/**
	 * One-based slider stop from 1 to 7, so the matching entry is speeds[speedPosition - 1]; it
	 * becomes 3 (1.0x) when the arguments lack the key.
	 */
	public int speedPosition;


	public final float[] speeds = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f,
			2.0f};
	/**
	 * Each entry is the reciprocal of the speed at the same index, for example 1 / 0.75 = 4/3 and
	 * 1 / 1.75 = 4/7.
	 */
	public final float[] inverseSpeeds = {2.0f, (float) 4 / 3, 1.0f, 0.8f, (float) 2 / 3, (float) 4 / 7, 0.5f};

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = (SpeedBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_speed_layout, container, false);
		View view = binding.getRoot();
		return view;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Done leaves whatever speed the slider last applied, and ids other than done or close do
		// nothing.
		if (id != R.id.close_btn) {
			if (id == R.id.done_btn) {
				if (isAdded()) {
					getParentFragmentManager().popBackStack();
					if (listener != null) {
						((EditVideoActivity) listener).showBottomBar();
					}
				}
			}
			return;
		}
		if (isAdded()) {
			getParentFragmentManager().popBackStack();
			if (listener != null) {
				EditVideoActivity activity = (EditVideoActivity) listener;
				// speeds[2] is 1.0x and 3 is its one-based stop, so the host receives the same
				// pair the slider would send at normal speed.
				activity.applySpeed(speeds[2], 3);
				activity.isSpeedChanged = false;
				activity.showBottomBar();
			}
		}
	}

	@Override
	public void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.speedPosition = bundle.getInt("speed_position_video", 3);
		}
		binding.speedSeekBar.setBubbleColor(getResources().getColor(R.color.colorPrimary));
		binding.speedSeekBar.setOnProgressChangedListener(this);
		BubbleConfigBuilder config = binding.speedSeekBar.getConfigBuilder();
		// A range of 1 to 7 split into six sections with step seeking gives seven integer stops,
		// one per entry in speeds.
		config.min(1.0f);
		config.max(7.0f);
		config.progress(speedPosition);
		config.sectionCount(6);
		config.trackColor(Color.WHITE);
		int primary = ContextCompat.getColor(this.context, R.color.colorAccent);
		config.secondTrackColor(primary);
		config.thumbColor(ContextCompat.getColor(this.context, R.color.colorAccent));
		// The bubble and its text are transparent, so the chosen speed shows only in the title
		// text.
		config.bubbleTextColor(ContextCompat.getColor(this.context, android.R.color.transparent));
		config.sectionTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
		config.sectionTextSize(18);
		config.bubbleColor(ContextCompat.getColor(this.context, android.R.color.transparent));
		config.bubbleTextSize(18);
		config.seekStepSection();
		config.touchToSeek();
		// Copy the configuration onto the seek bar and refresh it; this fires the listener once with the
		// current progress so the title and speed match the bar before any drag
		config.build();
		binding.doneBtn.setOnClickListener(this);
		binding.closeBtn.setOnClickListener(this);
	}

	public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean isInt) {
		// progress runs from 1 to 7, so subtracting one gives the array index; for example
		// progress 5 gives speeds[4] = 1.5 and the title "1.5x".
		binding.titleSeekBar.setText(speeds[progress - 1] + "x");
		if (listener != null) {
			EditVideoActivity activity = (EditVideoActivity) listener;
			activity.applySpeed(speeds[progress - 1], progress);
		}
	}

	public interface SpeedListener {
	}
}
