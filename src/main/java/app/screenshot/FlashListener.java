package app.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FlashListener extends AnimatorListenerAdapter {
    public final GlobalScreenshotView reference;

    public FlashListener(GlobalScreenshotView globalScreenShotView) {
        this.reference = globalScreenShotView;
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        // The flash is hidden once the enter animation ends.
        this.reference.flashView.setVisibility(8);
    }

    @Override // android.animation.Animator.AnimatorListener, android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animator) {
        this.reference.backgroundView.setAlpha(0.0f);
        this.reference.backgroundView.setVisibility(0);
        this.reference.screenshotView.setAlpha(0.0f);
        this.reference.screenshotView.setTranslationX(0.0f);
        this.reference.screenshotView.setTranslationY(0.0f);
        this.reference.screenshotView.setScaleX(this.reference.scaleRatio + 1.0f);
        this.reference.screenshotView.setScaleY(this.reference.scaleRatio + 1.0f);
        this.reference.screenshotView.setVisibility(0);
        this.reference.flashView.setAlpha(0.0f);
        this.reference.flashView.setVisibility(0);
    }
}
