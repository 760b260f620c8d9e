/*
 * Returns one half-sine pulse: 0 at f = 0, a peak of 1 at f ≈ 0.302, back to 0 at f ≈ 0.605, and 0
 * for all later values.
 */
package app.screenshot;

import android.view.animation.Interpolator;

public class PulseInterpolator implements Interpolator {
    public PulseInterpolator(GlobalScreenshotView globalScreenShotView) {
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float f) {
        if (f <= 0.60465115f) {
            return (float) Math.sin((f / 0.60465115f) * 3.141592653589793);
        }
        return 0.0f;
    }
}
