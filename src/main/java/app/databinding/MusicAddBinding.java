/*
 * Binds seven named views of one layout plus its root, with no data variables. The public
 * constructor hands an eight-slot array from mapBindings to the private one. The private
 * constructor casts the slots into the base constructor, tags the root view with this binding and
 * requests a rebind. Until that rebind calls executeBindings(), mDirtyFlags stays 1; afterwards
 * both methods see 0 under the same monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.velvania.app.iscreenrecorder.R;

public class MusicAddBinding extends MusicAddBindingBase  {

    /**
     * Seven IDs fill slots 1 to 7; mapBindings gets 8 so that slot 0 can hold the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.close_btn, 1);
        sViewsWithIds.put(R.id.done_btn, 2);
        sViewsWithIds.put(R.id.music_add_txt, 3);
        sViewsWithIds.put(R.id.add_music_btn, 4);
        sViewsWithIds.put(R.id.seek_bar_music_add, 5);
        sViewsWithIds.put(R.id.music_background_txt, 6);
        sViewsWithIds.put(R.id.seek_bar_origin, 7);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public MusicAddBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    // takes the views mapped once by the public constructor
    private MusicAddBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The SeekBars go in as slot 5 (seek_bar_music_add) and then slot 7 (seek_bar_origin).
        // Both are SeekBar, so swapping these two casts would compile and silently exchange
        // musicSeekBar and originSeekBar. The same holds for slots 1 and 2, which feed closeButton
        // and doneButton.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.SeekBar) bindings[7]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Sets a pending flag before requestRebind() runs. This replaces the -1 initializer.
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
        // True until executeBindings() runs.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
