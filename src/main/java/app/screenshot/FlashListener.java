/*
 * Brackets the enter animation: at its start the overlay's three views are reset to their first
 * frame, and at its end the flash layer is hidden.
 */
package app.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FlashListener extends AnimatorListenerAdapter {
    public final GlobalScreenshotView overlay;

    public FlashListener(GlobalScreenshotView globalScreenShotView) {
        this.overlay = globalScreenShotView;
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        this.overlay.flashView.setVisibility(View.GONE);
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animator) {
        this.overlay.backgroundView.setAlpha(0.0f);
        this.overlay.backgroundView.setVisibility(View.VISIBLE);
        this.overlay.screenshotView.setAlpha(0.0f);
        // The views are reused on every show, and the moving exit leaves the screenshot offset, so
        // its translation must be zeroed here.
        this.overlay.screenshotView.setTranslationX(0.0f);
        this.overlay.screenshotView.setTranslationY(0.0f);
        // This equals the scale ShrinkListener computes at fraction 0, so the first update causes
        // no jump.
        this.overlay.screenshotView.setScaleX(this.overlay.scaleRatio + 1.0f);
        this.overlay.screenshotView.setScaleY(this.overlay.scaleRatio + 1.0f);
        this.overlay.screenshotView.setVisibility(View.VISIBLE);
        // The flash and screenshot both start transparent; ShrinkListener raises their alpha on
        // each update.
        this.overlay.flashView.setAlpha(0.0f);
        this.overlay.flashView.setVisibility(View.VISIBLE);
    }
}
