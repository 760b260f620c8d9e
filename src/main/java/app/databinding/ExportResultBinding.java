/*
 * Binds a results layout with 21 mapped views and no data variables. The public constructor has
 * mapBindings fill a 22-slot array, with the root in slot 0. The private constructor passes the
 * slots to the base in its parameter order rather than slot order, clears the root layout's plain
 * tag and stores this binding under the dataBinding key on the root view. mDirtyFlags is set to 1
 * before requestRebind() and cleared by executeBindings(), which binds nothing, and
 * hasPendingBindings() reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;

public class ExportResultBinding extends ExportResultBindingBase  {

    /**
     * Keys are view IDs and values are slot indexes. The 21 entries plus the root slot give the 22
     * passed to mapBindings, so adding an entry means raising that count as well.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_first_image, 1);
        sViewsWithIds.put(R.id.iv_preview, 2);
        sViewsWithIds.put(R.id.view_text_complete, 3);
        sViewsWithIds.put(R.id.tv_export_path, 4);
        sViewsWithIds.put(R.id.view_blur_image, 5);
        sViewsWithIds.put(R.id.iv_play, 6);
        sViewsWithIds.put(R.id.tv_progress, 7);
        sViewsWithIds.put(R.id.tv_exporting, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.bottom_view, 10);
        sViewsWithIds.put(R.id.tv_share, 11);
        sViewsWithIds.put(R.id.scroll_view, 12);
        sViewsWithIds.put(R.id.view_share, 13);
        sViewsWithIds.put(R.id.iv_instagram, 14);
        sViewsWithIds.put(R.id.iv_facebook, 15);
        sViewsWithIds.put(R.id.iv_whatapps, 16);
        sViewsWithIds.put(R.id.main_layout, 17);
        sViewsWithIds.put(R.id.iv_twitter, 18);
        sViewsWithIds.put(R.id.iv_more, 19);
        sViewsWithIds.put(R.id.view_blur_progress, 20);
        sViewsWithIds.put(R.id.layout_ad_native, 21);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public ExportResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array is built inside the this(...) call because Java allows no statement before it;
        // the private constructor then receives the already filled array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }

    // takes the views mapped once by the public constructor
    private ExportResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical parameter order. For example,
        // bindings[10] (bottom_view) comes first and bindings[1] (view_first_image) is nineteenth.
        // Many arguments are ImageViews or TextViews, so swapping two of the same type would still
        // compile but would feed the wrong views into the base fields.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.FrameLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ScrollView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Marks work pending before requestRebind() runs. The -1 initializer is never left in place once
            // construction ends.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Resets all flags while holding the object's monitor, matching the locked reads in hasPendingBindings().
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    /**
     * Reads the flag under the same monitor that the constructor and executeBindings() write
     * under, so a caller on another thread sees the latest value.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
