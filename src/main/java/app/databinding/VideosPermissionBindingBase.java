/*
 * Exposes the permission button, the videos list and two container layouts as final fields set
 * once in the constructor. It receives an image and two text views as well but stores none of
 * them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class VideosPermissionBindingBase extends ViewDataBinding {
    public final android.widget.Button allowPermissionButton;
    public final androidx.recyclerview.widget.RecyclerView videosRecyclerView;
    /**
     * Filled from slot 6 (view_no_file).
     */
    public final androidx.constraintlayout.widget.ConstraintLayout noFileLayout;
    /**
     * Filled from slot 2 (view_permission).
     */
    public final androidx.constraintlayout.widget.ConstraintLayout permissionLayout;

    public VideosPermissionBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button allowPermissionButton
        , android.widget.ImageView image
        , android.widget.TextView subText
        , android.widget.TextView textStore
        , androidx.recyclerview.widget.RecyclerView videosRecyclerView
        , androidx.constraintlayout.widget.ConstraintLayout noFileLayout
        , androidx.constraintlayout.widget.ConstraintLayout permissionLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allowPermissionButton = allowPermissionButton;
        this.videosRecyclerView = videosRecyclerView;
        this.noFileLayout = noFileLayout;
        this.permissionLayout = permissionLayout;
    }
}
