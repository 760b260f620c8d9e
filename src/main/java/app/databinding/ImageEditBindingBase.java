package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImageEditBindingBase extends ViewDataBinding {
    public final FrameLayout container;
    public final ConstraintLayout contentLayout;
    public final ImageView iconView;
    public final ImageView leftIcon;
    public final ImageView centerIcon;
    public final ImageView rightIcon;
    public final TextView titleView;
    public final LinearLayout viewLayout;

    /**
     * The first ConstraintLayout and the first ImageView are not kept. iconView takes the second
     * ImageView, and contentLayout takes the second ConstraintLayout.
     */
    public ImageEditBindingBase(Object obj, View view, int i, FrameLayout frameLayout, ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout2, ImageView imageView3, ImageView imageView4, ImageView imageView5, TextView textView, LinearLayout linearLayout) {
        super(obj, view, i);
        this.container = frameLayout;
        this.iconView = imageView2;
        this.contentLayout = constraintLayout2;
        this.leftIcon = imageView3;
        this.centerIcon = imageView4;
        this.rightIcon = imageView5;
        this.titleView = textView;
        this.viewLayout = linearLayout;
    }
}
