/*
 * Handles the rate-now button like a five-star rating but at once: it cancels the dialog, records
 * false through AppUtils.setRateAgreed, opens the store listing, then notifies the callback if
 * present.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.recorder.AppUtils;

public final class RateNowClickListener implements View.OnClickListener {
  public final Context context;
  public final Dialog dialog;
  public final RateResultCallback callback;

  @Override
  public final void onClick(View v) {
    dialog.cancel();
    AppUtils.setRateAgreed(context, false);
    AppUtils.openStoreListing(context);
    if (callback != null)
      callback.onRated();
  }

  public RateNowClickListener(Dialog dialog, Context context, RateResultCallback callback) {
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
