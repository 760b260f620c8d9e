/*
 * Abstract ViewDataBinding parent for the video list binding that keeps four of the received views
 * as public final fields: the allow-permission button, the video RecyclerView, and the no-file and
 * permission panels. Subclasses must pass views in the constructor's parameter order, which is
 * alphabetical by view name rather than by slot.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoListBindingBase extends ViewDataBinding {
  public final Button allowPermission;
  public final RecyclerView videosRv;
  public final ConstraintLayout viewNoFile;
  public final ConstraintLayout viewPermission;

  public VideoListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button allowPermission, ImageView image, TextView subText, TextView textStore,
      RecyclerView videosRv, ConstraintLayout viewNoFile, ConstraintLayout viewPermission) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allowPermission = allowPermission;
    this.videosRv = videosRv;
    this.viewNoFile = viewNoFile;
    this.viewPermission = viewPermission;
  }
}
