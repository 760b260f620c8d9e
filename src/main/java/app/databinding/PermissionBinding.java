/*
 * Binds a layout with three mapped views and its root. During construction it tags the root view
 * with this binding and requests a rebind. mapBindings fills a four-slot array from the ID table,
 * and the private constructor casts slots 3, 2 and 1 for the base. executeBindings() binds nothing
 * and only clears mDirtyFlags, the flag that hasPendingBindings() checks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;

public class PermissionBinding extends PermissionBindingBase  {

    /**
     * Three entries plus the root give the 4 passed to mapBindings; every index must stay below
     * that count.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_store, 1);
        sViewsWithIds.put(R.id.sub_text, 2);
        sViewsWithIds.put(R.id.allow_permission, 3);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public PermissionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    // takes the views mapped once by the public constructor
    private PermissionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base keeps none of these three views, so rootLayout is the only view field this
        // binding exposes.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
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
        // Clears the flags under the lock hasPendingBindings() uses.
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
