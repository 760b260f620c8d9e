package app.screenshot;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Exit animation that moves the screenshot toward the top-left while shrinking and fading it and
 * the dimmed background.
 */
public class PreviewMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final Interpolator interpolator;
    public final PointF offset;
    public final GlobalScreenshotView view;

    public PreviewMoveListener(GlobalScreenshotView globalScreenShotView, Interpolator interpolator, PointF pointF) {
        this.view = globalScreenShotView;
        this.interpolator = interpolator;
        this.offset = pointF;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Scale starts at scaleRatio + 0.725, where the enter animation stopped, and ends at
        // scaleRatio + 0.45.
        float interpolation = (this.view.scaleRatio + 0.725f) - (0.27500004f * this.interpolator.getInterpolation(floatValue));
        this.view.backgroundView.setAlpha((1.0f - floatValue) * 0.5f);
        this.view.screenshotView.setAlpha(1.0f - this.interpolator.getInterpolation(floatValue));
        this.view.screenshotView.setScaleX(interpolation);
        this.view.screenshotView.setScaleY(interpolation);
        // Translation is linear in the raw fraction, while alpha and scale follow the ease-out.
        this.view.screenshotView.setTranslationX(this.offset.x * floatValue);
        this.view.screenshotView.setTranslationY(this.offset.y * floatValue);
    }
}
