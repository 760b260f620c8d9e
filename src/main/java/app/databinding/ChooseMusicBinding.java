/*
 * Binds one layout's views to fields without binding any data. The public constructor has
 * mapBindings fill a six-slot array from the static ID table, with the root in slot 0. The private
 * constructor casts the slots into the base constructor, tags the root view with this binding and
 * calls requestRebind(). mDirtyFlags is the only state: it is 1 after construction and 0 once
 * executeBindings() runs, and hasPendingBindings() reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;

public class ChooseMusicBinding extends ChooseMusicBindingBase  {

    /**
     * Maps each view ID to its slot. Five entries plus the root slot give the 6 passed to
     * mapBindings, and every index must stay below that count. A view whose ID is absent from the
     * layout leaves its slot null, and the casts pass that null on unchanged.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.recycle_view, 3);
        sViewsWithIds.put(R.id.tv_no_video, 4);
        sViewsWithIds.put(R.id.view_ads, 5);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public ChooseMusicBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    // takes the views mapped once by the public constructor
    private ChooseMusicBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.SearchView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Sets a pending flag before requestRebind(), replacing the -1 initializer.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Resets the flags under the lock hasPendingBindings() also takes.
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
