/*
 * Gives typed access to a video player screen: a toolbar with back and save controls, an
 * ExoPlayerView, a play button, a seek bar flanked by two time labels, trim, speed and music
 * buttons, and an ad container. Fifteen ids map to slots 1–15, and mapBindings fills a
 * sixteen-slot array with the root in slot 0. The private constructor casts each slot into the
 * base class, which stores them under its own field names.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.exoplayer.ExoPlayerView;

public class VideoPlayerBinding extends VideoPlayerBindingBase {

  /**
   * The slot number next to each id is the index the constructor casts, so a slot change needs the
   * cast moved too.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.ic_back, 2);
    sViewsWithIds.put(R.id.save_btn, 3);
    sViewsWithIds.put(R.id.video_view, 4);
    sViewsWithIds.put(R.id.control_view, 5);
    sViewsWithIds.put(R.id.ic_play_btn, 6);
    sViewsWithIds.put(com.velvania.app.iscreenrecorder.R.id.bottom, 7);
    sViewsWithIds.put(R.id.view_seekBa, 8);
    sViewsWithIds.put(R.id.text_left, 9);
    sViewsWithIds.put(R.id.seekbar, 10);
    sViewsWithIds.put(R.id.text_right, 11);
    sViewsWithIds.put(R.id.trim_btn, 12);
    sViewsWithIds.put(R.id.speed_btn, 13);
    sViewsWithIds.put(R.id.music_btn, 14);
    sViewsWithIds.put(R.id.ad_view, 15);
  }

  public VideoPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  // takes the views already mapped from the layout
  private VideoPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the superclass parameter order; for example, bindings[15] becomes the ad
    // container and bindings[0] the root layout.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[15], (ConstraintLayout) bindings[7], (View) bindings[5], (ImageView) bindings[2], (ImageView) bindings[6], (ImageView) bindings[14], (ConstraintLayout) bindings[0], (TextView) bindings[3], (SeekBar) bindings[10], (ImageView) bindings[13], (TextView) bindings[9], (TextView) bindings[11], (LinearLayout) bindings[1], (ImageView) bindings[12], (ExoPlayerView) bindings[4], (LinearLayout) bindings[8]);
    // rootLayout is the base field filled from slot 0, so it is already set once super returns.
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // hasPendingBindings reads this as pending until requestRebind's pass calls
        // executeBindings and zeroes it.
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
