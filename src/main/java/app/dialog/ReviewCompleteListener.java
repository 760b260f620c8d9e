/*
 * Continues the review once requestReviewFlow completes. On success it launches the review flow
 * with the dialog's activity and chains RateSuccessListener, and on failure it falls back to
 * opening the store page.
 */
package app.dialog;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final RateYesClickListener host;

    public ReviewCompleteListener(RateYesClickListener host) {
        this.host = host;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> request) {
        RateYesClickListener owner = this.host;
        Objects.requireNonNull(owner);
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) request.getResult();
            // The static manager is read again here and must still be non-null, or requireNonNull
            // throws.
            com.google.android.play.core.review.ReviewManager manager = RateAppDialogFragment.reviewManager;
            Activity activity = owner.dialog.activity;
            Objects.requireNonNull(manager);
            manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(new RateSuccessListener(owner));
        } else {
            // The dialog's activity serves as the context here and must be non-null for the store
            // launch to work.
            RateAppDialogFragment.openPlayStore(owner.dialog.activity);
        }
    }
}
