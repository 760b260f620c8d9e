/*
 * Handles the rate choice: with a ReviewManager it requests an in-app review asynchronously,
 * otherwise it opens the store page; in both cases it dismisses the dialog at once.
 */
package app.dialog;

import android.view.View;


public class RateYesClickListener implements View.OnClickListener {
    public final RateAppDialogFragment dialog;

    public RateYesClickListener(RateAppDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.FragmentActivity activity = dialog.activity;
        // With no activity, nothing is launched and only the dialog closes.
        if (activity != null) {
            com.google.android.play.core.review.ReviewManager manager = RateAppDialogFragment.reviewManager;
            if (manager != null) {
                manager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this));
            } else {
                RateAppDialogFragment.openPlayStore(activity);
            }
        }
        // Dismiss does not wait for the review request, so later callbacks read dialog.activity
        // after the dialog is gone.
        dialog.dismiss();
    }
}
