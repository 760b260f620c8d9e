/*
 * Binds the main screen layout: a static table gives each view id a slot, mapBindings fills an
 * array of views from the root, and the private constructor passes those slots to MainBindingBase
 * while keeping the root constraint layout itself. dirtyFlags tracks whether a binding is pending:
 * the constructor sets it before requesting a rebind, and executeBindings clears it, with every
 * access synchronized on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.velvania.app.iscreenrecorder.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvania.irecorder.controller.CustomViewPager;

public class MainBinding extends MainBindingBase {
    /**
     * Slot numbers are indexes into the array that mapBindings returns; slot 0 holds the root
     * layout, which is why the table starts at 1.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    static {
        viewIdMap.put(R.id.top, 1);
        viewIdMap.put(com.velvania.app.iscreenrecorder.R.id.app_bar, 2);
        viewIdMap.put(com.velvania.app.iscreenrecorder.R.id.toolbar_edit, 3);
        viewIdMap.put(com.velvania.app.iscreenrecorder.R.id.toolbar, 4);
        viewIdMap.put(com.velvania.app.iscreenrecorder.R.id.navigation, 5);
        viewIdMap.put(com.velvania.app.iscreenrecorder.R.id.ad_view, 6);
        viewIdMap.put(com.velvania.app.iscreenrecorder.R.id.viewpager, 7);
    }

    public MainBinding(androidx.databinding.DataBindingComponent dataBindingComponent, View view) {
        // 8 is the array size, one slot for each index from 0 through 7.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 8, null, viewIdMap));
    }

    // The bound views are mapped once and then handed to the base constructor.
    private MainBinding(androidx.databinding.DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Each cast must match the view type at that id, and the slots are reordered to fit the
        // base constructor's parameter order; for example, slot 6 (ad_view) goes first as adView.
        super(dataBindingComponent, view, 0, (FrameLayout) bindings[6], (FrameLayout) bindings[2], (BottomNavigationView) bindings[5], (Toolbar) bindings[4], (Toolbar) bindings[3], (AppBarLayout) bindings[1], (CustomViewPager) bindings[7]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view under the dataBinding id so it can be found from
        // the view later.
        view.setTag(com.velvania.app.iscreenrecorder.R.id.dataBinding, this);
        synchronized (this) {
            // Marks the binding dirty before requestRebind, so hasPendingBindings reports true
            // until executeBindings runs.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Clears all pending flags; hasPendingBindings() then reports false until something sets them again.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
