package app.trim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.SpeedBindingBase;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;
import com.xw.repo.BubbleSeekBar;

public class SpeedFragment extends BaseFragment implements View.OnClickListener, BubbleSeekBar.k_2 {
	public SpeedBindingBase binding;
	public SpeedListener listener;
	public int speedPosition;


	/**
	 * Indexed by seek bar progress − 1, so progress must stay within 1..7; position 3 is 1.0x.
	 */
	public final float[] speeds = {0.5f, (float) 0.75, 1.0f, (float) 1.25, (float) 1.5, (float) 1.75,
			2.0f};
	/**
	 * Each entry is 1 / speeds at the same index, e.g. 1 / 1.75 = 4/7.
	 */
	public final float[] inverseSpeeds = {2.0f, (float) 4 / 3, 1.0f, 0.8f, (float) 2 / 3, (float) 4 / 7, 0.5f};

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = (SpeedBindingBase) d.l.d_2.c(inflater, R.layout.fragment_speed_layout, container, false);
		View view = binding.g;
		return view;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id != R.id.close_btn) {
			// Done keeps the chosen speed; only close resets it.
			if (id == R.id.done_btn) {
				if (F != null) {
					F.f();
					if (listener != null) {
						((EditVideoActivity) listener).showBottomBar();
					}
				}
			}
			return;
		}
		if (F != null) {
			F.f();
			if (listener != null) {
				SpeedListener speedListener = listener;
				// Close resets to 1.0x, passing position 3 because positions are 1-based.
				float speed = speeds[2];
				EditVideoActivity activity = (EditVideoActivity) speedListener;
				activity.applySpeed(speed, 3);
				activity.isSpeedChanged = false;
				activity.showBottomBar();
			}
		}
	}

	@Override
	public void initView() {
		Bundle bundle = this.t_2;
		if (bundle != null) {
			// Default 3 is the 1-based position of 1.0x.
			this.speedPosition = bundle.getInt("speed_position_video", 3);
		}
		binding.speedSeekBar.setBubbleColor(x().getColor(R.color.colorPrimary));
		binding.speedSeekBar.setOnProgressChangedListener(this);
		e.n.a.a config = binding.speedSeekBar.getConfigBuilder();
		config.a = 1.0f;
		config.c = 1.0f;
		config.b = 7.0f;
		config.c = speedPosition;
		config.l = 6;
		config.i = -1;
		config.q = -1;
		int primary = d.i.c.a.b(this.context, R.color.colorAccent);
		config.j = primary;
		config.k = primary;
		config.v = primary;
		config.B = primary;
		config.k = d.i.c.a.b(this.context, R.color.colorAccent);
		config.D = d.i.c.a.b(this.context, android.R.color.transparent);
		config.q = d.i.c.a.b(this.context, R.color.colorPrimary);
		config.p = e.n.a.b_2.c(18);
		config.B = d.i.c.a.b(this.context, android.R.color.transparent);
		config.C = e.n.a.b_2.c(18);
		config.z = true;
		config.y = true;
		// Copy the configuration onto the seek bar and refresh it
		BubbleSeekBar bar = config.I;
		bar.o = config.a;
		bar.p = config.b;
		bar.q = config.c;
		bar.r = config.d;
		bar.s = config.e;
		bar.t = config.f;
		bar.u = config.g;
		bar.v = config.h;
		bar.w = config.i;
		bar.x = config.j;
		bar.y = config.k;
		bar.z = config.l;
		bar.A = config.m;
		bar.B = config.n;
		bar.C = config.o;
		bar.D = config.p;
		bar.E = config.q;
		bar.F = config.r;
		bar.G = config.s;
		bar.H = config.t;
		bar.I = config.u;
		bar.J = config.v;
		bar.K = config.w;
		bar.O = config.x;
		bar.L = config.y;
		bar.M = config.z;
		bar.N = config.A;
		bar.T = config.B;
		bar.U = config.C;
		bar.V = config.D;
		bar.P = config.E;
		bar.Q = config.F;
		bar.R = config.G;
		bar.S = config.H;
		bar.h();
		bar.e();
		// Fires the listener once with the current progress so the title and speed match the bar
		// before any drag; the cast means only a SpeedFragment may be registered here.
		BubbleSeekBar.k_2 progressListener = bar.k0;
		if (progressListener != null) {
			int progress = bar.getProgress();
			float progressFloat = bar.getProgressFloat();
			((SpeedFragment) progressListener).q0(bar, progress, progressFloat, false);
			bar.getProgress();
			bar.getProgressFloat();
		}
		bar.z0 = null;
		bar.requestLayout();
		binding.doneButton.setOnClickListener(this);
		binding.closeButton.setOnClickListener(this);
	}

	/**
	 * Shows the speed as text and hands both the value and its 1-based position to the activity;
	 * 1.25 is shown as 1.25x.
	 */
	public void q0(BubbleSeekBar seekBar, int progress, float progressFloat, boolean isInt) {
		binding.titleText.setText(speeds[progress - 1] + "x");
		float currentSpeed = speeds[progress - 1];
		float inverseSpeed = inverseSpeeds[progress - 1];
		if (listener != null) {
			float speed = speeds[progress - 1];
			EditVideoActivity activity = (EditVideoActivity) listener;
			activity.applySpeed(speed, progress);
		}
	}

	public interface SpeedListener {
	}
}
