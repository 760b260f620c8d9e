/*
 * Drives the sliding exit. The screenshot moves by the given offset in proportion to the raw
 * animated value, while the supplied interpolator fades and shrinks it; the dim background fades
 * linearly.
 */
package app.screenshot;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.Interpolator;

public class PreviewMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final Interpolator interpolator;
    public final PointF offset;
    public final GlobalScreenshotView overlay;

    public PreviewMoveListener(GlobalScreenshotView globalScreenShotView, Interpolator interpolator, PointF offset) {
        this.overlay = globalScreenShotView;
        this.interpolator = interpolator;
        this.offset = offset;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Scale runs from scaleRatio + 0.725 down to scaleRatio + 0.45. With EaseOutInterpolator,
        // scale and alpha finish at value ≈ 0.86, while translation keeps moving linearly until 1.
        float scale = (this.overlay.scaleRatio + 0.725f) - (0.27500004f * this.interpolator.getInterpolation(fraction));
        this.overlay.backgroundView.setAlpha((1.0f - fraction) * 0.5f);
        this.overlay.screenshotView.setAlpha(1.0f - this.interpolator.getInterpolation(fraction));
        this.overlay.screenshotView.setScaleX(scale);
        this.overlay.screenshotView.setScaleY(scale);
        this.overlay.screenshotView.setTranslationX(this.offset.x * fraction);
        this.overlay.screenshotView.setTranslationY(this.offset.y * fraction);
    }
}
