/*
 * Shared singleton rating callback that logs a "Rate App" event through AppUtils once a rating is
 * done.
 */
package app.ui.callbacks;

import app.recorder.AppUtils;
import app.rating.ads.RateResultCallback;

public final class MainRateAppListener implements RateResultCallback {
    public static final MainRateAppListener instance = new MainRateAppListener();

    @Override
    public final void onRated() {
        AppUtils.logEvent("Rate App", "rate app", "rate done");
    }
}
