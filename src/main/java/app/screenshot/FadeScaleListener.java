/*
 * Drives the exit used when the preview is not moved. As the animated value goes from 0 to 1, the
 * screenshot fades out and shrinks from scaleRatio + 0.725 to scaleRatio + 0.6, while the dim
 * background fades from half opacity to none.
 */
package app.screenshot;

import android.animation.ValueAnimator;

public class FadeScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final GlobalScreenshotView overlay;

    public FadeScaleListener(GlobalScreenshotView globalScreenShotView) {
        this.overlay = globalScreenShotView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        float scale = (this.overlay.scaleRatio + 0.725f) - (0.125f * fraction);
        this.overlay.backgroundView.setAlpha(0.5f * (1.0f - fraction));
        this.overlay.screenshotView.setAlpha(1.0f - fraction);
        this.overlay.screenshotView.setScaleX(scale);
        this.overlay.screenshotView.setScaleY(scale);
    }
}
