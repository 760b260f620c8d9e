package app.screenshot;

import android.view.animation.Interpolator;

public class DelayedInterpolator implements Interpolator {
    public DelayedInterpolator(GlobalScreenshotView globalScreenShotView) {
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float f) {
        // Stays 0 until f reaches about 0.30, then rises evenly to exactly 1 at f = 1.
        if (f < 0.30232558f) {
            return 0.0f;
        }
        return (f - 0.30232558f) / 0.69767442f;
    }
}
