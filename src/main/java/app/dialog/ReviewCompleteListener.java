package app.dialog;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import e.g.b.d.a.g.n;
import e.g.b.d.a.g.r;

import java.util.Objects;

public final class ReviewCompleteListener implements e.g.b.d.a.g.a {
    public final RateYesClickListener host;

    public ReviewCompleteListener(RateYesClickListener host) {
        this.host = host;
    }

    @Override
    public final void a(r request) {
        RateYesClickListener owner = this.host;
        Objects.requireNonNull(owner);
        if (request.c()) {
            ReviewInfo reviewInfo = (ReviewInfo) request.b();
            e.g.b.d.a.e.f_2 manager = RateAppDialogFragment.reviewManager;
            // The field named fragmentManager holds the activity used to launch the review screen.
            Activity activity = owner.dialog.fragmentManager;
            Objects.requireNonNull(manager);
            r task;
            if (reviewInfo.b()) {
                task = new r<>();
                task.e(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                n completion = new n<>();
                intent.putExtra("result_receiver", new e.g.b.d.a.e.e_2(manager.b, completion));
                activity.startActivity(intent);
                task = completion.a;
            }
            // Both branches produce a task, so RateSuccessListener is attached whichever path was
            // taken.
            task.a(new RateSuccessListener(owner));
        } else {
            // This fallback also sets rate.success, because openPlayStore writes it.
            RateAppDialogFragment.openPlayStore(owner.dialog.fragmentManager);
        }
    }
}
