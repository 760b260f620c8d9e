/*
 * Holds typed references to the views of a native-ad layout that also carries a preview image and
 * play, share, delete and rename buttons; it uses the same base class and the same id table as
 * NativeAdBinding. A public constructor maps the root into a seventeen-slot array through
 * mapBindings, with the root layout in slot 0, and a private one casts the slots into the base
 * constructor. mDirtyFlags is the only state and marks a pending binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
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

public class NativeAdLayoutBinding extends NativeAdBindingBase {

  /**
   * Changing a slot number here means moving the cast that reads that slot in the private
   * constructor.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.title, 1);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.close_btn, 2);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.ad_view, 3);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.ad_media, 4);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.view_ads, 5);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.ad_icon, 6);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.ad_headline, 7);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.ad_advertiser, 8);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.ad_stars, 9);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.ad_call_to_action, 10);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.preview_image, 11);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.play_btn, 12);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.view_blur_image, 13);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.share_activity, 14);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.delete_activity, 15);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.rename_btn, 16);
  }

  public NativeAdLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 17 is the slot count: sixteen mapped ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  // takes the views already mapped from the layout
  private NativeAdLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts run in the base constructor's parameter order: slot 10 becomes the call-to-action
    // Button, slot 9 the RatingBar, slot 4 the MediaView, and slot 13 stays a plain View.
    super(bindingComponent, root, 0
        , (TextView) bindings[8], (Button) bindings[10], (TextView) bindings[7], (ImageView) bindings[6], (MediaView) bindings[4], (RatingBar) bindings[9], (UnifiedNativeAdView) bindings[3], (ConstraintLayout) bindings[0], (ImageView) bindings[2], (ImageView) bindings[15], (ImageView) bindings[12], (ImageView) bindings[11], (ImageView) bindings[16], (ImageView) bindings[14], (TextView) bindings[1], (LinearLayout) bindings[5], (View) bindings[13]);
    this.rootLayout.setTag(null);
    root.setTag(com.velvania.app.iscreenrecorder.R.id.dataBinding, this);
    synchronized(this) {
        // hasPendingBindings returns true while this stays nonzero, which lasts until
        // requestRebind leads to executeBindings clearing it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public long mDirtyFlags = -1L;

}
