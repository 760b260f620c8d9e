/*
 * Receives all 21 mapped views in alphabetical name order but stores only two of them, the
 * native-ad frame and the first-image container, as public final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ExportResultBindingBase extends ViewDataBinding {
    /**
     * Set from bindings[21] (layout_ad_native), which the subclass passes as the ninth argument.
     */
    public final android.widget.FrameLayout layoutAdNative;
    /**
     * Set from bindings[1] (view_first_image), the nineteenth argument.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout viewFirstImage;

    public ExportResultBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout bottomView
        , android.widget.ImageView ivFacebook
        , android.widget.ImageView ivInstagram
        , android.widget.ImageView ivMore
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivPreview
        , android.widget.ImageView ivTwitter
        , android.widget.ImageView ivWhatapps
        , android.widget.FrameLayout layoutAdNative
        , androidx.constraintlayout.widget.ConstraintLayout mainLayout
        , android.widget.ScrollView scrollView
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvExportPath
        , android.widget.TextView tvExporting
        , android.widget.TextView tvProgress
        , android.widget.TextView tvShare
        , android.widget.ImageView viewBlurImage
        , android.widget.ImageView viewBlurProgress
        , androidx.constraintlayout.widget.ConstraintLayout viewFirstImage
        , android.widget.LinearLayout viewShare
        , android.widget.LinearLayout viewTextComplete
    ) {
        // The subclass passes 0 as the local field count, so the base tracks no observable fields
        // for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAdNative = layoutAdNative;
        this.viewFirstImage = viewFirstImage;
    }
}
