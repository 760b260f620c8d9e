/*
 * Delayed step of a three-star rating: cancels the dialog, records false through
 * AppUtils.setRateAgreed and calls the callback when one is set, without opening the store
 * listing.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;

import app.recorder.AppUtils;

public final class ThreeStarDismissRunnable implements Runnable {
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

  public ThreeStarDismissRunnable(Dialog dialog, Context context,
                                    RateResultCallback callback) {
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
