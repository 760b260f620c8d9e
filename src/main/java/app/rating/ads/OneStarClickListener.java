/*
 * Handles a tap on the first star: it fills that one image and, after 300 ms, posts
 * OneStarDismissRunnable on the UI thread's handler to close the dialog without opening the store.
 */
package app.rating.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.velvania.app.iscreenrecorder.R;

public final class OneStarClickListener implements View.OnClickListener {
  public final Context context;
  public final ImageView star;
  public final Dialog dialog;
  public final RateResultCallback callback;

  @Override
  public final void onClick(View v) {
    star.setImageResource(R.drawable.star_full);
    // No toast here, unlike the four- and five-star paths.
    new Handler().postDelayed(new OneStarDismissRunnable(dialog, context, callback), 300L);
  }

  public OneStarClickListener(ImageView star,
                              Dialog dialog, Context context, RateResultCallback callback) {
    this.star = star;
    this.dialog = dialog;
    this.context = context;
    this.callback = callback;
  }
}
