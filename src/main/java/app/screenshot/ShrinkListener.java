/*
 * Drives the enter animation from the raw animated value. The screenshot fades in linearly and one
 * interpolator pulses the flash. The other interpolator holds the shrink of the screenshot and the
 * dimming of the background until the flash peaks.
 */
package app.screenshot;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.Interpolator;

public class ShrinkListener implements ValueAnimator.AnimatorUpdateListener {
    public final Interpolator alphaInterpolator;
    public final Interpolator flashInterpolator;
    public final GlobalScreenshotView overlay;

    public ShrinkListener(GlobalScreenshotView globalScreenShotView, Interpolator alphaInterpolator, Interpolator flashInterpolator) {
        this.overlay = globalScreenShotView;
        this.alphaInterpolator = alphaInterpolator;
        this.flashInterpolator = flashInterpolator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Scale goes from scaleRatio + 1 to scaleRatio + 0.725. With DelayedInterpolator it holds
        // full size until ≈ 0.30; at 0.65 the interpolation is ≈ 0.5, giving ≈ scaleRatio +
        // 0.8625.
        float scale = (this.overlay.scaleRatio + 1.0f) - (0.27499998f * this.alphaInterpolator.getInterpolation(fraction));
        Log.d("SCALEXXXXXXXXXX", "" + scale);
        this.overlay.backgroundView.setAlpha(this.alphaInterpolator.getInterpolation(fraction) * 0.5f);
        this.overlay.screenshotView.setAlpha(fraction);
        this.overlay.screenshotView.setScaleX(scale);
        this.overlay.screenshotView.setScaleY(scale);
        this.overlay.flashView.setAlpha(this.flashInterpolator.getInterpolation(fraction));
    }
}
