/*
 * Binds a preview layout of ten mapped views plus its root, with no data variables. mapBindings
 * fills an eleven-slot array, and the private constructor casts each slot to the type its base
 * parameter expects. It then clears the root layout's plain tag, keys this binding onto the root
 * view and calls requestRebind(). The rebind ends in executeBindings(), which only zeroes
 * mDirtyFlags, so hasPendingBindings() is true from construction until that first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;

public class PreviewBinding extends PreviewBindingBase  {

    /**
     * Ten IDs occupy slots 1 to 10; together with the root slot they make the 11 passed to
     * mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.progress_circular, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.back_btn, 4);
        sViewsWithIds.put(R.id.text_title, 5);
        sViewsWithIds.put(R.id.edit_btn, 6);
        sViewsWithIds.put(R.id.bottom_line, 7);
        sViewsWithIds.put(R.id.shareBtn, 8);
        sViewsWithIds.put(R.id.details_btn, 9);
        sViewsWithIds.put(R.id.viewDel, 10);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public PreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    // takes the views mapped once by the public constructor
    private PreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3], the view with ID toolbar, is cast to LinearLayout here, while
        // ChooseMusicBinding casts the same ID to an appcompat Toolbar in its own layout. Each
        // cast must match the view type in its own layout, or construction throws
        // ClassCastException. bindings[1] must likewise be a PhotoView.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (com.github.chrisbanes.photoview.PhotoView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[10]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Marks work pending before requestRebind() runs. The -1 initializer does not survive
            // construction.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Clears the flags under the monitor shared with hasPendingBindings().
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    /**
     * True from construction until the first executeBindings() clears the flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
