/*
 * Gives typed access to the views of an image-editing screen: a toolbar with exit and save
 * controls, the image, a bottom tool bar with crop and rotate buttons, and an ad container. Nine
 * ids map to slots 1–9. The public constructor has mapBindings fill a ten-slot array with the root
 * in slot 0, and the private constructor casts each slot into the base class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.velvania.app.iscreenrecorder.R;

public class ImageEditBinding extends ImageEditBindingBase {

  /**
   * A slot number here is the index the private constructor casts, so changing one means moving
   * that cast too.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.btn_edit_exit, 2);
    sViewsWithIds.put(R.id.save_btn, 3);
    sViewsWithIds.put(R.id.img_edit, 4);
    sViewsWithIds.put(R.id.bottom_tool, 5);
    sViewsWithIds.put(R.id.crop_btn, 6);
    sViewsWithIds.put(R.id.rotate_left, 7);
    sViewsWithIds.put(R.id.rotate_right, 8);
    sViewsWithIds.put(R.id.ad_view, 9);
  }

  public ImageEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  // takes the views already mapped from the layout
  private ImageEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[9], (ConstraintLayout) bindings[5], (ImageView) bindings[2], (ImageView) bindings[6], (ConstraintLayout) bindings[0], (ImageView) bindings[4], (ImageView) bindings[7], (ImageView) bindings[8], (TextView) bindings[3], (LinearLayout) bindings[1]);
    // Clears the layout tag that mapBindings used to find the root view.
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // Marks a pass as pending; hasPendingBindings stays true until requestRebind's pass runs
        // executeBindings, which resets the flag to 0.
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
