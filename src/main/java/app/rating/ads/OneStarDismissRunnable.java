/*
 * Closes the rating dialog after a one-star tap, records false through AppUtils.setRateAgreed and
 * notifies the callback if present; no store listing is opened for this rating.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;

import app.recorder.AppUtils;

public final class OneStarDismissRunnable implements Runnable {
  public final Dialog dialog;
  public final Context context;
  public final RateResultCallback callback;

  @Override
  public final void run() {
    dialog.cancel();
    AppUtils.setRateAgreed(context, false);
    if (callback != null)
      callback.onRated();
  }

  public OneStarDismissRunnable(Dialog dialog, Context context,
                               RateResultCallback callback) {
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
