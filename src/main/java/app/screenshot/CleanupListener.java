/*
 * Tears down the screenshot overlay when its whole animation set ends. It reports success to the
 * caller's callback, removes the overlay window, and drops the bitmap reference from both the
 * overlay and its image view.
 */
package app.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class CleanupListener extends AnimatorListenerAdapter {
    public final GlobalScreenshotView overlay;

    public CleanupListener(GlobalScreenshotView globalScreenShotView) {
        this.overlay = globalScreenShotView;
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        if (this.overlay.callback != null) {
            this.overlay.callback.onFinished(true);
        }
        this.overlay.windowManager.removeView(this.overlay.rootView);
        this.overlay.bitmap = null;
        this.overlay.screenshotView.setImageBitmap(null);
    }
}
