/*
 * Abstract ViewDataBinding parent for the permission dialog binding; its constructor forwards the
 * binding component, root view and local field count, and its view parameters fix the order of the
 * subclass casts.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PermissionDialogBindingBase extends ViewDataBinding {

  public PermissionDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button allow, TextView appName, ImageView icApp, ImageView iconRecorder,
      ImageView imageContent, TextView subText, TextView textAllow, TextView textOtherApp) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
