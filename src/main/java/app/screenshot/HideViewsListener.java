package app.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HideViewsListener extends AnimatorListenerAdapter {
    public final GlobalScreenshotView overlay;

    public HideViewsListener(GlobalScreenshotView globalScreenShotView) {
        this.overlay = globalScreenShotView;
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        this.overlay.backgroundView.setVisibility(8);
        this.overlay.screenshotView.setVisibility(8);
        this.overlay.screenshotView.setLayerType(0, null);
    }
}
