/*
 * Binds a videos layout with seven mapped views plus its root, with no data variables. mapBindings
 * fills an eight-slot array, the private constructor casts the slots into the base's parameter
 * order, and the root view is tagged with this binding. mDirtyFlags is set to 1 before
 * requestRebind() and is zeroed only by executeBindings().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;

public class VideosPermissionBinding extends VideosPermissionBindingBase  {

    /**
     * text_store, sub_text and allow_permission also appear in PermissionBinding's table, at slots
     * 1, 2 and 3. Each class owns its own table, so here they sit at slots 3, 4 and 5 without
     * conflict. Seven entries plus the root give 8.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.videos_rv, 1);
        sViewsWithIds.put(R.id.view_permission, 2);
        sViewsWithIds.put(R.id.text_store, 3);
        sViewsWithIds.put(R.id.sub_text, 4);
        sViewsWithIds.put(R.id.allow_permission, 5);
        sViewsWithIds.put(R.id.view_no_file, 6);
        sViewsWithIds.put(R.id.image, 7);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public VideosPermissionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    // takes the views mapped once by the public constructor
    private VideosPermissionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots arrive as 5, 7, 4, 3, 1, 6, 2. The last three do not follow name order, so the
        // base's parameter list, not a naming rule, decides where each cast goes. The two
        // ConstraintLayouts (slots 6 and 2) share a type, so swapping them would compile and
        // exchange noFileLayout and permissionLayout.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Sets a pending flag before requestRebind() runs, replacing the -1 initializer.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Resets the flags under the lock hasPendingBindings() takes.
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings() clears the flags.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
