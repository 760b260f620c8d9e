/*
 * Holds the rate-dialog rules and builds the dialog. shouldShowRate reads the launch count,
 * install date, remind timestamp and an agree flag from the android_rate_pref_file preferences.
 * showRateDialog inflates layoutId, wires the five stars and three buttons to their listeners and
 * shows the dialog. RateAppInitializer tunes the singleton's public fields before use.
 */
package app.rating.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvania.app.iscreenrecorder.R;

import java.util.Date;

public final class RateDialogManager {

    public int installDays = 0; // default
    public int launchTimes = 1; // default
    /**
     * RateAppInitializer overwrites this with 90.
     */
    public int remindDays = 99; // days
    public int layoutId;
    public final Context appContext;
    public RateResultCallback callback;

    /**
     * Holds only the application context, taken in the constructor, not an Activity.
     */
    @SuppressLint("StaticFieldLeak") public static RateDialogManager instance;

    public RateDialogManager(Context context) {
        appContext = context.getApplicationContext();
        layoutId = R.layout.lib_core_dialog_rate;
    }

    /**
     * Double-checked creation; once the instance exists, the context given on later calls is
     * ignored.
     */
    public static RateDialogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RateDialogManager.class) {
                if (instance == null) {
                    instance = new RateDialogManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * True when at least days whole days have passed since timestamp (epoch ms). The long cast
     * comes first so that 99 days, 8,553,600,000 ms, does not overflow int. A stored 0 counts as
     * long elapsed, and a future timestamp fails for any days of 0 or more.
     */
    public static boolean isIntervalElapsed(long timestamp, int days) {
        long diff = (new Date()).getTime() - timestamp;
        long daysMillis = (long) days * 24 * 60 * 60 * 1000;
        return diff >= daysMillis;
    }

    /**
     * All four conditions must hold: the agree flag (default true), a launch count of at least
     * launchTimes, installDays since the install date, and remindDays since the last remind-later
     * tap. Example with launchTimes 1 and remindDays 90: a remind tap 30 days ago fails the last
     * check, so the result is false.
     */
    public boolean shouldShowRate() {
        return  appContext
                .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getBoolean("android_rate_is_agree_show_dialog", true)
                && appContext
                .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0)
                >= launchTimes
                && isIntervalElapsed(appContext
                .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getLong("android_rate_install_date", 0L), installDays)
                && isIntervalElapsed(appContext
                .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getLong("android_rate_remind_interval", 0L), remindDays);
    }

    public void showRateDialog(final Activity activity) {
        if (activity.isFinishing())
            return;

        // Copies the fields into locals so every listener gets the layout and callback as they
        // were when the dialog was built.
        final int layout = layoutId;
        final RateResultCallback callback = this.callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        @SuppressLint("InflateParams") View view = View.inflate(activity, layout, null);
        builder.setView(view);
        TextView titleText = view.findViewById(R.id.dialog_rating_message);
        titleText.setText(activity.getString(R.string.lib_rate_dialog_message_1) + " " + activity
                .getString(R.string.lib_rate_dialog_message_3));
        final Dialog ratingDialog = builder.create();
        final ImageView star1 = view.findViewById(R.id.star_1);
        final ImageView star2 = view.findViewById(R.id.star_2);
        final ImageView star3 = view.findViewById(R.id.star_3);
        final ImageView star4 = view.findViewById(R.id.star_4);
        final ImageView star5 = view.findViewById(R.id.star_5);

        // Each star listener gets the stars up to its own position to fill, plus the shared dialog
        // and the callback.
        star1.setOnClickListener(new OneStarClickListener(star1, ratingDialog, activity, callback));
        star2.setOnClickListener(new TwoStarClickListener(star1, star2, ratingDialog, activity, callback));
        star3.setOnClickListener(new ThreeStarClickListener(star1, star2, star3, ratingDialog, activity, callback));
        star4.setOnClickListener(new FourStarClickListener(star1, star2, star3, star4, ratingDialog, activity, callback));
        star5.setOnClickListener(new FiveStarClickListener(star1, star2, star3, star4, star5, ratingDialog, activity, callback));

        view.findViewById(R.id.btn_rate).setOnClickListener(new RateNowClickListener(ratingDialog, activity, callback));
        view.findViewById(R.id.btn_no).setOnClickListener(new DeclineRateClickListener(activity, ratingDialog, callback));
        view.findViewById(R.id.btn_remind_later).setOnClickListener(new RemindLaterClickListener(activity, ratingDialog, callback));
        ratingDialog.show();
    }

}
