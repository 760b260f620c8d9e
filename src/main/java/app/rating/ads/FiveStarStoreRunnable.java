/*
 * Runs after a five-star tap: cancels the dialog, records false through AppUtils.setRateAgreed,
 * opens the store listing and finally notifies the callback if one was given.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;

import app.recorder.AppUtils;

public final class FiveStarStoreRunnable implements Runnable {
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

  public FiveStarStoreRunnable(Dialog dialog, Context context,
                           RateResultCallback callback) {
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
