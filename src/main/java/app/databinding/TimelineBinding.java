/*
 * Binds a timeline layout of four mapped views plus its root, with no data variables. mapBindings
 * fills a five-slot array, and the private constructor casts slots 1 to 4 in order into the base.
 * It then tags the root view with this binding and requests a rebind. executeBindings() only
 * clears mDirtyFlags, so hasPendingBindings() is true from construction until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.app.iscreenrecorder.R.id;

public class TimelineBinding extends TimelineBindingBase  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // R.id.bottom and the following id.close_btn refer to the same class, because id is the
        // imported R.id, so both spellings resolve to the same constants.
        sViewsWithIds.put(R.id.bottom, 1);
        sViewsWithIds.put(id.close_btn, 2);
        sViewsWithIds.put(id.done_btn, 3);
        sViewsWithIds.put(id.video_timeline, 4);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public TimelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    // takes the views mapped once by the public constructor
    private TimelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[4] must be an AXVideoTimelineView in the layout, or the cast throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.velvania.irecorder.axvideotimelineview.AXVideoTimelineView) bindings[4]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // id.dataBinding is the same key as the R.id.dataBinding used by the other bindings.
        root.setTag(id.dataBinding, this);
        synchronized(this) {
            // Sets a pending flag before requestRebind(). The -1 initializer is gone once construction ends.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Clears the flags under the lock shared with hasPendingBindings().
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
