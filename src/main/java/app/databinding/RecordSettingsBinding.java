/*
 * Binds a settings layout of 27 mapped views whose root is a LinearLayout, with no data variables.
 * The public constructor has mapBindings fill a 28-slot array from the ID table, and the private
 * constructor casts the slots into the base constructor's parameter order. It then clears the
 * root's plain tag, keys this binding onto the root view, sets mDirtyFlags to 1 and calls
 * requestRebind(). The rebind reaches executeBindings(), which only zeroes the flag, and
 * hasPendingBindings() reports whether the flag is still nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velvania.app.iscreenrecorder.R;

public class RecordSettingsBinding extends RecordSettingsBindingBase  {

    /**
     * Slot numbers follow the order of this table, not the base's parameter order. The 27 entries
     * plus the root slot give the 28 passed to mapBindings, so a new entry needs both a new index
     * and a raised count.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_resolution, 1);
        sViewsWithIds.put(R.id.sw_wave_mode, 2);
        sViewsWithIds.put(R.id.value_resolution, 3);
        sViewsWithIds.put(R.id.layout_bit_rate, 4);
        sViewsWithIds.put(R.id.value_bit_rate, 5);
        sViewsWithIds.put(R.id.layout_frams, 6);
        sViewsWithIds.put(R.id.value_frams, 7);
        sViewsWithIds.put(R.id.layout_orientation, 8);
        sViewsWithIds.put(R.id.value_orientation, 9);
        sViewsWithIds.put(R.id.layout_audio, 10);
        sViewsWithIds.put(R.id.value_audio, 11);
        sViewsWithIds.put(R.id.layout_audio_below_10, 12);
        sViewsWithIds.put(R.id.value_audio_below, 13);
        sViewsWithIds.put(R.id.cb_use_mic, 14);
        sViewsWithIds.put(R.id.layout_location, 15);
        sViewsWithIds.put(R.id.value_location, 16);
        sViewsWithIds.put(R.id.layout_name_format, 17);
        sViewsWithIds.put(R.id.value_name_format, 18);
        sViewsWithIds.put(R.id.layout_name_prefix, 19);
        sViewsWithIds.put(R.id.value_name_prefix, 20);
        sViewsWithIds.put(R.id.layout_timer, 21);
        sViewsWithIds.put(R.id.value_timer, 22);
        sViewsWithIds.put(R.id.layout_camera_overlay, 23);
        sViewsWithIds.put(R.id.cb_camera_overlay, 24);
        sViewsWithIds.put(R.id.layout_enable_float_button, 25);
        sViewsWithIds.put(R.id.tv_float_button, 26);
        sViewsWithIds.put(R.id.cb_use_float_button, 27);
    }
    // views
    public final LinearLayout rootLayout;
    // variables
    public long mDirtyFlags = -1L;

    public RecordSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }

    // takes the views mapped once by the public constructor
    private RecordSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three SwitchCompat arguments come first (slots 24, 27 and 14), then twelve LinearLayouts
        // and twelve TextViews. For example, value_bit_rate is slot 5 in the table, so bindings[5]
        // is the twentieth argument. bindings[2] (sw_wave_mode) is cast to TextView, so that view
        // must be a TextView or a subclass of it.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.SwitchCompat) bindings[24]
            , (androidx.appcompat.widget.SwitchCompat) bindings[27]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[22]
        );
        // This root is a LinearLayout, unlike the ConstraintLayout roots of the other bindings
        // here, so changing the layout's root type means changing both this cast and the field
        // type.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // The -1 initializer runs only after super() returns and is overwritten here. A
            // pending flag is set before requestRebind() runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Nothing is bound, so a rebind pass only clears the flags, under the same monitor that
     * hasPendingBindings() uses.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    /**
     * True from construction until the first executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
