package app.dialog;

import android.view.View;

import e.g.b.d.a.g.n;
import e.g.b.d.a.g.r;

public class RateYesClickListener implements View.OnClickListener {
    public final RateAppDialogFragment dialog;

    public RateYesClickListener(RateAppDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without an activity nothing is requested, but the dialog is still closed below.
        d.n.a.e_2 activity = dialog.fragmentManager;
        if (activity != null) {
            e.g.b.d.a.e.f_2 manager = RateAppDialogFragment.reviewManager;
            if (manager != null) {
                e.g.b.d.a.e.j_2 service = manager.a;
                e.g.b.d.a.c.f_2 logger = e.g.b.d.a.e.j_2.a;
                logger.d("requestInAppReview (%s)", service.c);
                r request;
                // Both branches yield a request so ReviewCompleteListener is attached either way.
                // The null case gets an error result with code -1 instead of a call.
                if (service.b == null) {
                    logger.b("Play Store app is either not installed or not the official version");
                    e.g.b.d.a.e.a error = new e.g.b.d.a.e.a(-1);
                    request = new r<>();
                    request.d(error);
                } else {
                    n completion = new n<>();
                    service.b.b(new e.g.b.d.a.e.h_2(service, completion, completion), completion);
                    request = completion.a;
                }
                request.a(new ReviewCompleteListener(this));
            } else {
                // With no review manager, the user goes straight to the Play Store page.
                RateAppDialogFragment.openPlayStore(activity);
            }
        }
        // Runs on every path, so the dialog closes whatever the review outcome.
        dialog.p0(false, false);
    }
}
