/*
 * Accepts a button and two text views in alphabetical name order, forwards only the root and field
 * count to ViewDataBinding, and stores no views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PermissionBindingBase extends ViewDataBinding {
    public PermissionBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button allowPermission
        , android.widget.TextView subText
        , android.widget.TextView textStore
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
