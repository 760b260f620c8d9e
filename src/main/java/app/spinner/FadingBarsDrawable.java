/*
 * Animation state for an eight-bar spinner: each bar's scale and alpha dip and return once per
 * second, forever, with the bars staggered in time. createAnimators builds one scale and one alpha
 * animator per bar and registers their listeners in the base map so start attaches them. The
 * listeners write into the shared arrays that drawFrame reads.
 */
package app.spinner;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public abstract class FadingBarsDrawable extends AnimatedSpinnerDrawable {
    public float[] scales = new float[] {1, 1, 1, 1, 1, 1, 1, 1};
    public int[] alphas = new int[] {255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Bar i waits delays[i] ms before its first cycle; for example, bar 3 starts 360 ms in and
        // bar 7 at 780 ms.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, .4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            ValueAnimator.AnimatorUpdateListener scaleListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            };
            listeners.put(scaleAnim, scaleListener);
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(delays[i]);
            ValueAnimator.AnimatorUpdateListener alphaListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    invalidateSelf();
                }
            };
            listeners.put(alphaAnim, alphaListener);
            // Animators are added in scale-then-alpha pairs, so the list holds 16 and index 0 is
            // bar 0's scale animator, the one start checks.
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }
}
