/*
 * Handles the remind-later button by saving the current time as the remind timestamp, which makes
 * shouldShowRate return false until remindDays have passed. It then cancels the dialog and
 * notifies the callback.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Date;

public final class RemindLaterClickListener implements View.OnClickListener {
  public final Context context;
  public final Dialog dialog;
  public final RateResultCallback callback;

  @Override
  public final void onClick(View v) {
    SharedPreferences.Editor editor = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
    editor.remove("android_rate_remind_interval");
    // The put comes after the remove in the same editor, so the key ends up holding the new time.
    editor.putLong("android_rate_remind_interval", (new Date()).getTime());
    editor.apply();
    dialog.cancel();
    if (callback != null)
      callback.onRated();
  }

  public RemindLaterClickListener(Context context,
                                  Dialog dialog, RateResultCallback callback) {
    this.context = context;
    this.dialog = dialog;
    this.callback = callback;
  }
}
