package app.screenshot;

import android.view.animation.Interpolator;

public class DelayedInterpolator implements Interpolator {
    public DelayedInterpolator(GlobalScreenshotView globalScreenShotView) {
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float f) {
        // Stays 0 until f reaches about 0.30. At f = 1 it returns exactly 1.
        if (f < 0.30232558f) {
            return 0.0f;
        }
        return (f - 0.60465115f) / 0.39534885f;
    }
}
