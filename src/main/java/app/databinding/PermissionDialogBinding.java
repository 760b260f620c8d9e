/*
 * Gives typed access to the views of a permission dialog layout. Eight ids map to slots 1–8, and
 * mapBindings fills a nine-slot array with the root in slot 0. The private constructor casts slots
 * 1–8 into the base constructor and keeps slot 0 in its own rootLayout field. mDirtyFlags alone
 * tracks whether the initial binding pass is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.velvania.app.iscreenrecorder.R;

public class PermissionDialogBinding extends PermissionDialogBindingBase {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_allow, 1);
    sViewsWithIds.put(R.id.image_content, 2);
    sViewsWithIds.put(R.id.ic_app, 3);
    sViewsWithIds.put(R.id.text_other_app, 4);
    sViewsWithIds.put(R.id.iconRecorder, 5);
    sViewsWithIds.put(R.id.app_name, 6);
    sViewsWithIds.put(R.id.sub_text, 7);
    sViewsWithIds.put(R.id.allow, 8);
  }

  public PermissionDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  // takes the views already mapped from the layout
  private PermissionDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[8], (TextView) bindings[6], (ImageView) bindings[3], (ImageView) bindings[5], (ImageView) bindings[2], (TextView) bindings[7], (TextView) bindings[1], (TextView) bindings[4]);
    // The final field must be assigned here, after super returns, because the next line reads it
    // to clear the root's tag.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // Set to 1 so hasPendingBindings is true until the pass scheduled by requestRebind runs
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
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

}
