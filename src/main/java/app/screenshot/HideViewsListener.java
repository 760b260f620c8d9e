package app.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HideViewsListener extends AnimatorListenerAdapter {
    public final GlobalScreenshotView reference;

    public HideViewsListener(GlobalScreenshotView globalScreenShotView) {
        this.reference = globalScreenShotView;
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        this.reference.backgroundView.setVisibility(8);
        this.reference.screenshotView.setVisibility(8);
        this.reference.screenshotView.setLayerType(0, null);
    }
}
