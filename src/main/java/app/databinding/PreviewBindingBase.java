/*
 * Exposes all ten mapped preview views as final fields, each assigned once from the matching
 * constructor parameter. Parameters come in alphabetical name order rather than slot order, so the
 * subclass passes slots 4, 7, 9, 6, 1, 2, 8, 5, 3 and 10.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PreviewBindingBase extends ViewDataBinding {
    public final android.widget.ImageView backBtn;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLine;
    public final android.widget.ImageView detailsBtn;
    public final android.widget.ImageView editBtn;
    /**
     * Filled from slot 1 (R.id.image), cast to PhotoView by the subclass.
     */
    public final com.github.chrisbanes.photoview.PhotoView image;
    public final android.widget.ProgressBar progressCircular;
    public final android.widget.ImageView shareBtn;
    public final android.widget.TextView textTitle;
    /**
     * Holds the view with ID toolbar (slot 3), typed as LinearLayout.
     */
    public final android.widget.LinearLayout toolbar;
    public final android.widget.ImageView viewDel;

    public PreviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backBtn
        , androidx.constraintlayout.widget.ConstraintLayout bottomLine
        , android.widget.ImageView detailsBtn
        , android.widget.ImageView editBtn
        , com.github.chrisbanes.photoview.PhotoView image
        , android.widget.ProgressBar progressCircular
        , android.widget.ImageView shareBtn
        , android.widget.TextView textTitle
        , android.widget.LinearLayout toolbar
        , android.widget.ImageView viewDel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.bottomLine = bottomLine;
        this.detailsBtn = detailsBtn;
        this.editBtn = editBtn;
        this.image = image;
        this.progressCircular = progressCircular;
        this.shareBtn = shareBtn;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
        this.viewDel = viewDel;
    }
}
