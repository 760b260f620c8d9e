/*
 * Delayed step of a four-star rating, identical to the five-star one: the dialog is cancelled
 * first, then AppUtils records false and opens the store listing, and the callback, if any, runs
 * last.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;

import app.recorder.AppUtils;

public final class FourStarStoreRunnable implements Runnable {
  public final Dialog dialog;
  public final Context context;
  public final RateResultCallback callback;

  @Override
  public final void run() {
    dialog.cancel();
    AppUtils.setRateAgreed(context, false);
    AppUtils.openStoreListing(context);
    if (callback != null)
      callback.onRated();
  }

  public FourStarStoreRunnable(Dialog dialog, Context context,
                                 RateResultCallback callback) {
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
