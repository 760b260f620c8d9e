/*
 * When the exit animator ends, hides the dim background and screenshot views, and drops the
 * hardware layer that ShutterStarter gave the screenshot view.
 */
package app.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewsListener extends AnimatorListenerAdapter {
    public final GlobalScreenshotView overlay;

    public HideViewsListener(GlobalScreenshotView globalScreenShotView) {
        this.overlay = globalScreenShotView;
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        this.overlay.backgroundView.setVisibility(View.GONE);
        this.overlay.screenshotView.setVisibility(View.GONE);
        this.overlay.screenshotView.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
