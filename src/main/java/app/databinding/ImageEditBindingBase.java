/*
 * Abstract data-binding base that keeps direct references to the views of an image-editing screen.
 * Subclasses and callers reach the ad container, toolbar, image and its crop, rotate and save
 * controls through these references without lookups. A subclass maps the inflated layout and
 * passes each view into the constructor, which stores it in a public final field that never
 * changes after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImageEditBindingBase extends ViewDataBinding {
    public final FrameLayout adView;
    public final ConstraintLayout rootLayout;
    public final ImageView cropButton;
    public final ImageView editImage;
    public final ImageView rotateLeftButton;
    public final ImageView rotateRightButton;
    public final TextView saveButton;
    public final LinearLayout toolbar;

    /**
     * bottomTool and exitButton are accepted but not kept.
     */
    public ImageEditBindingBase(Object bindingComponent, View root, int localFieldCount, FrameLayout adView, ConstraintLayout bottomTool, ImageView exitButton, ImageView cropButton, ConstraintLayout rootLayout, ImageView editImage, ImageView rotateLeftButton, ImageView rotateRightButton, TextView saveButton, LinearLayout toolbar) {
        // Hands the binding component, root view and local field count to ViewDataBinding before
        // any field is set.
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.cropButton = cropButton;
        this.rootLayout = rootLayout;
        this.editImage = editImage;
        this.rotateLeftButton = rotateLeftButton;
        this.rotateRightButton = rotateRightButton;
        this.saveButton = saveButton;
        this.toolbar = toolbar;
    }
}
