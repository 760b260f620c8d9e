/*
 * A shared instance that logs a "Rate App" event once the rating flow reports that the user rated.
 */
package app.screen.ui;

import app.recorder.AppUtils;
import app.rating.ads.RateResultCallback;

public final class RateAction implements RateResultCallback {
    public static final RateAction INSTANCE = new RateAction();

    @Override
    public final void onRated() {
        AppUtils.logEvent("Rate App", "rate app", "rate done");
    }
}
