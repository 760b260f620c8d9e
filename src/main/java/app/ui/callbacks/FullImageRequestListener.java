/*
 * Hides the full-image screen's progress indicator once Glide's request either delivers the image
 * or fails. Both callbacks return false, which tells Glide the event was not handled here, so
 * Glide still sets the image, or its error drawable, on the target as usual.
 */
package app.ui.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvania.irecorder.activity.FullImageActivity;

public class FullImageRequestListener implements RequestListener<Drawable> {
    public final FullImageActivity activity;

    public FullImageRequestListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.binding.progressCircular.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.binding.progressCircular.setVisibility(View.GONE);
        return false;
    }
}
