/*
 * Forwards the root and local field count straight to ViewDataBinding and declares no view fields
 * of its own.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleRootBindingBase extends ViewDataBinding {
    public SimpleRootBindingBase(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
