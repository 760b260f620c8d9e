/*
 * Handles the rating dialog's decline button: it records false through AppUtils.setRateAgreed,
 * cancels the dialog and then notifies the optional callback, which may be null.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.recorder.AppUtils;

public final class DeclineRateClickListener implements View.OnClickListener {
  public final Context context;
  public final Dialog dialog;
  public final RateResultCallback callback;

  @Override
  public final void onClick(View v) {
    AppUtils.setRateAgreed(context, false);
    dialog.cancel();
    if (callback != null)
      callback.onRated();
  }

  public DeclineRateClickListener(Context context,
                                  Dialog dialog, RateResultCallback callback) {
    this.context = context;
    this.dialog = dialog;
    this.callback = callback;
  }
}
