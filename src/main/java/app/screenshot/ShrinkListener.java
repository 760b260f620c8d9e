package app.screenshot;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.Interpolator;

/**
 * Enter animation: the screenshot fades in and the flash pulses. After the delay, the screenshot
 * shrinks and the background dims.
 */
public class ShrinkListener implements ValueAnimator.AnimatorUpdateListener {
    public final Interpolator alphaInterpolator;
    public final Interpolator flashInterpolator;
    public final GlobalScreenshotView reference;

    public ShrinkListener(GlobalScreenshotView globalScreenShotView, Interpolator interpolator, Interpolator interpolator2) {
        this.reference = globalScreenShotView;
        this.alphaInterpolator = interpolator;
        this.flashInterpolator = interpolator2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Scale ends at scaleRatio + 0.725 when f = 1, which is the scale both exit listeners
        // start from.
        float interpolation = (this.reference.scaleRatio + 1.0f) - (0.27499998f * this.alphaInterpolator.getInterpolation(floatValue));
        Log.d("SCALEXXXXXXXXXX", "" + interpolation);
        // Background alpha ends at 0.5, the value the exit listeners fade from.
        this.reference.backgroundView.setAlpha(this.alphaInterpolator.getInterpolation(floatValue) * 0.5f);
        this.reference.screenshotView.setAlpha(floatValue);
        this.reference.screenshotView.setScaleX(interpolation);
        this.reference.screenshotView.setScaleY(interpolation);
        this.reference.flashView.setAlpha(this.flashInterpolator.getInterpolation(floatValue));
    }
}
