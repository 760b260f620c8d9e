/*
 * Runs a ValueAnimator from 0 to 1 through the given interpolator and forwards its start,
 * per-frame update and end events to the replaceable listener field. The listener starts as a
 * no-op, so events can arrive before a real listener is assigned. Starting the animator is left to
 * the caller through the public animator field.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class InterpolatedAnimator implements AnimationDriver, android.animation.Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public AnimationListener listener = new AnimationListener() {
        @Override public void onFinish() { }
        @Override public void onStart() { }
        @Override public void onUpdate(float fraction) { }
    };

    /**
     * Registers this object for both lifecycle events and update events before the interpolator is
     * set.
     */
    public InterpolatedAnimator(Interpolator interpolator) {
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    /**
     * ValueAnimator.cancel() calls onAnimationCancel then onAnimationEnd, so a cancel reports
     * onFinish once, from onAnimationEnd.
     */
    public void onAnimationCancel(android.animation.Animator animator) {
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animator) { }

    public void onAnimationEnd(android.animation.Animator animator) {
        listener.onFinish();
    }

    public void onAnimationStart(android.animation.Animator animator) {
        listener.onStart();
    }

    /**
     * getAnimatedFraction returns the interpolated fraction; for this 0-to-1 float animator it
     * matches the animated value.
     */
    public void onAnimationUpdate(ValueAnimator animator) {
        listener.onUpdate(animator.getAnimatedFraction());
    }
}
