// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime): turns an inflated layout
// into its binding object, by layout id and the tag on the layout's root.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id for the tag on a layout's root, or 0 when this mapper knows none. */
    public abstract int getLayoutId(String tag);

    /** The name of a binding variable id, or null when this mapper knows none. */
    public abstract String convertBrIdToString(int id);

    /**
     * Other mappers (of libraries) that are asked when this one knows no binding for a layout.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
