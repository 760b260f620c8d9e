/*
 * Gives typed access to a video list screen: a RecyclerView, a permission panel with its texts and
 * allow button, and an empty-state panel with an image. Seven ids map to slots 1–7, and
 * mapBindings fills an eight-slot array with the root in slot 0. This class keeps slot 0 as
 * rootLayout, while the other slots are cast into the base constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velvania.app.iscreenrecorder.R;

public class VideoListBinding extends VideoListBindingBase {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.videos_rv, 1);
    sViewsWithIds.put(R.id.view_permission, 2);
    sViewsWithIds.put(R.id.text_store, 3);
    sViewsWithIds.put(R.id.sub_text, 4);
    sViewsWithIds.put(R.id.allow_permission, 5);
    sViewsWithIds.put(R.id.view_no_file, 6);
    sViewsWithIds.put(R.id.image, 7);
  }

  public VideoListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  // takes the views already mapped from the layout
  private VideoListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[5], (ImageView) bindings[7], (TextView) bindings[4], (TextView) bindings[3], (RecyclerView) bindings[1], (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[2]);
    // Assigned before use because the final field is read by the next line to clear the root's
    // tag.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // With the flag at 1, hasPendingBindings stays true until executeBindings runs and clears it.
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
