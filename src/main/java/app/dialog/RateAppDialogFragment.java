/*
 * Rating prompt with three choices: rate, remind later and no, each handled by its own listener
 * that holds this fragment. openPlayStore records a successful rating in shared preferences and
 * opens the app's store page. The rate listener calls it when no in-app ReviewManager is set. The
 * activity field is read by those listeners and must be set by the caller.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvania.app.iscreenrecorder.R;

import app.recorder.media.PrefsHolder;
import app.utils.CommonUtils;

public class RateAppDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Static and null until assigned; while it is null, the rate button goes straight to the store
     * page.
     */
    public static com.google.android.play.core.review.ReviewManager reviewManager = null;

    public androidx.fragment.app.FragmentActivity activity;

    public static void openPlayStore(Context context) {
        // The flag is written before any launch, so it is set even if opening the store fails.
        PrefsHolder.getInstance().preferences.edit().putBoolean("rate.success", true).apply();

        String str;
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            str = "http://play.google.com/store/apps/details?id=";
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(CommonUtils.prefixBuilder(str)
                    .append(context.getPackageName()).toString())));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = R.layout.dialog_rate_app;
        // Inflated with no parent, so the layout is not attached to a container here.
        return inflater.inflate(layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View containerView = getView();
        if (containerView != null) {
            TextView txtRateLater = (TextView) containerView.findViewById(R.id.btn_remind_later);
            TextView txtRate = (TextView) containerView.findViewById(R.id.btn_rate);
            TextView txtNo = (TextView) containerView.findViewById(R.id.btn_no);

            txtRateLater.setOnClickListener(new RateLaterClickListener(this));
            txtNo.setOnClickListener(new RateNoClickListener(this));
            txtRate.setOnClickListener(new RateYesClickListener(this));
        }
    }
}
