package app.shimmer;

import android.animation.ObjectAnimator;

/**
 * Shared shimmer settings and live animator; repeatCount -1 loops forever, duration in
 * milliseconds.
 */
public class ShimmerState {
    public ObjectAnimator animator;
    public int repeatCount=  -1;
    public long duration=   1000;
    public int gradientDirection=  0;
}
