/*
 * Handles a tap on the second star: it fills the first two images, and after 300 ms a handler
 * bound to the clicking thread runs TwoStarDismissRunnable to close the dialog without a store
 * visit.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.velvania.app.iscreenrecorder.R;

public final class TwoStarClickListener implements View.OnClickListener {
  public final Context context;
  public final ImageView star1;
  public final ImageView star2;
  public final Dialog dialog;
  public final RateResultCallback callback;

  @Override
  public final void onClick(View v) {
    star1.setImageResource(R.drawable.star_full);
    star2.setImageResource(R.drawable.star_full);
    // Passes the same dialog and callback on, so the runnable acts on the dialog this listener was
    // built for.
    new Handler().postDelayed(new TwoStarDismissRunnable(dialog, context, callback), 300L);
  }

  public TwoStarClickListener(ImageView star1, ImageView star2,
                              Dialog dialog, Context context, RateResultCallback callback) {
    this.star1 = star1;
    this.star2 = star2;
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
