/*
 * Handles a tap on the third star: it fills the first three images and, 300 ms later on the UI
 * thread's handler, runs ThreeStarDismissRunnable, which closes the dialog without opening the
 * store.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.velvania.app.iscreenrecorder.R;

public final class ThreeStarClickListener implements View.OnClickListener {
  public final Context context;
  public final ImageView star1;
  public final ImageView star2;
  public final ImageView star3;
  public final Dialog dialog;
  public final RateResultCallback callback;

  @Override
  public final void onClick(View v) {
    star1.setImageResource(R.drawable.star_full);
    star2.setImageResource(R.drawable.star_full);
    star3.setImageResource(R.drawable.star_full);
    // The 300 ms delay, shorter than on the four- and five-star paths, still lets the filled stars
    // show before the dialog closes; no toast is shown.
    new Handler().postDelayed(new ThreeStarDismissRunnable(dialog, context, callback), 300L);
  }

  public ThreeStarClickListener(ImageView star1, ImageView star2,
                                ImageView star3, Dialog dialog, Context context, RateResultCallback callback) {
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
