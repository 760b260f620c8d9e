package app.screenshot;

import android.animation.ValueAnimator;

public class FadeScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final GlobalScreenshotView reference;

    public FadeScaleListener(GlobalScreenshotView globalScreenShotView) {
        this.reference = globalScreenShotView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Fade-out exit: alpha falls to 0 while scale shrinks from scaleRatio + 0.725 to
        // scaleRatio + 0.6.
        float f = (this.reference.scaleRatio + 0.725f) - (0.125f * floatValue);
        this.reference.backgroundView.setAlpha(0.5f * (1.0f - floatValue));
        this.reference.screenshotView.setAlpha(1.0f - floatValue);
        this.reference.screenshotView.setScaleX(f);
        this.reference.screenshotView.setScaleY(f);
    }
}
