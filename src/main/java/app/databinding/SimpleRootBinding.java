package app.databinding;

import android.view.View;

import com.velvania.app.iscreenrecorder.R;

public class SimpleRootBinding extends SimpleRootBindingBase  {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public SimpleRootBinding(d.l.c_2 bindingComponent, View root) {
        // No id map is passed, and a count of 1 covers only the root at slot 0.
        this(bindingComponent, root, f(bindingComponent, root, 1, null));
    }

    // takes the views mapped once by the public constructor
    private SimpleRootBinding(d.l.c_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // Slot 0 is the only slot and holds the root ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Sets a pending flag before h() runs.
            mDirtyFlags = 0x1L;
        }
        h();
    }

    @Override
    public void a() {
        // Resets the flags under the same lock as c().
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean c() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
