package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Base of NativeAdBinding and NativeAdLayoutBinding (activity_preview_video_layout). Keeps the
 * root layout and the preview screen's buttons; the ad views are accepted but not stored.
 */
public abstract class NativeAdBindingBase extends ViewDataBinding {
  public final ConstraintLayout rootLayout;
  public final ImageView closeBtn;
  public final ImageView deleteActivity;
  public final ImageView playBtn;
  public final ImageView previewImage;
  public final ImageView renameBtn;
  public final ImageView shareActivity;

  /**
   * Arguments are positional; both subclasses pass them in this order.
   */
  public NativeAdBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adAdvertiser, Button adCallToAction, TextView adHeadline, ImageView adIcon,
      MediaView adMedia, RatingBar adStars, UnifiedNativeAdView adView, ConstraintLayout rootLayout,
      ImageView closeBtn, ImageView deleteActivity, ImageView playBtn, ImageView previewImage,
      ImageView renameBtn, ImageView shareActivity, TextView title, LinearLayout viewAds,
      View viewBlurImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.closeBtn = closeBtn;
    this.deleteActivity = deleteActivity;
    this.playBtn = playBtn;
    this.previewImage = previewImage;
    this.renameBtn = renameBtn;
    this.shareActivity = shareActivity;
  }
}
