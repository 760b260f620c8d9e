package app.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the whole enter-and-exit set ends. The callback fires before rootView is removed, and
 * the bitmap references are dropped last.
 */
public class CleanupListener extends AnimatorListenerAdapter {
    public final GlobalScreenshotView reference;

    public CleanupListener(GlobalScreenshotView globalScreenShotView) {
        this.reference = globalScreenShotView;
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        if (this.reference.callback != null) {
            this.reference.callback.onFinished(true);
        }
        this.reference.windowManager.removeView(this.reference.rootView);
        this.reference.bitmap = null;
        this.reference.screenshotView.setImageBitmap(null);
    }
}
