package app.dialog;

import android.app.Activity;
import android.widget.Toast;

import app.recorder.AppUtils;

import com.velvania.app.iscreenrecorder.R;

public class RateThanksToastRunnable implements Runnable {
    public final RateYesClickListener owner;

    public RateThanksToastRunnable(RateYesClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The dialog's activity must still be non-null when this runs, because it
        // supplies the toast context and string.
        Activity activity = owner.dialog.activity;
        AppUtils.showToast(activity, activity.getString(R.string.lib_rate_thanks_for_your_rating), Toast.LENGTH_SHORT, R.drawable.bg_toast_success);
    }
}
