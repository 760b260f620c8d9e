/*
 * Maps animation time to a quadratic ease-out that reaches 1 at f ≈ 0.86 and then holds. For
 * example, f = 0.43 gives 1 − 0.5² ≈ 0.75.
 */
package app.screenshot;

import android.view.animation.Interpolator;

public class EaseOutInterpolator implements Interpolator {
    public EaseOutInterpolator(GlobalScreenshotView globalScreenShotView) {
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float f) {
        if (f < 0.8604651f) {
            return (float) (1.0d - Math.pow((double) (1.0f - (f / 0.8604651f)), 2.0d));
        }
        return 1.0f;
    }
}
