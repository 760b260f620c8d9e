/*
 * Handles a tap on the fifth star: it fills all five star images and shows a long thank-you toast
 * at once, then posts a FiveStarStoreRunnable that half a second later closes the dialog and opens
 * the store listing.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;

public final class FiveStarClickListener implements View.OnClickListener {
  public final Context context;
  public final ImageView star1;
  public final ImageView star2;
  public final ImageView star3;
  public final ImageView star4;
  public final ImageView star5;
  public final Dialog dialog;
  public final RateResultCallback callback;

  @Override
  public final void onClick(View v) {
    star1.setImageResource(R.drawable.star_full);
    star2.setImageResource(R.drawable.star_full);
    star3.setImageResource(R.drawable.star_full);
    star4.setImageResource(R.drawable.star_full);
    star5.setImageResource(R.drawable.star_full);
    // new Handler() binds to the looper of the calling thread, here the UI thread that delivers
    // clicks, so the runnable also runs there; the 500 ms delay keeps the filled stars on screen
    // before the dialog closes.
    new Handler().postDelayed(new FiveStarStoreRunnable(dialog, context, callback), 500L);
    Toast.makeText(context, context.getString(R.string.lib_rate_thanks_for_your_rating), Toast.LENGTH_LONG).show();
  }

  public FiveStarClickListener(ImageView star1, ImageView star2,
                               ImageView star3, ImageView star4, ImageView star5, Dialog dialog, Context context, RateResultCallback callback) {
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
