/*
 * Contract for views whose shimmer flag and setup callback can be set.
 */
package app.shimmer;

public interface Shimmerable {
    boolean isShimmering();

    void setAnimationSetupCallback(    ShimmerHelper.AnimationSetupCallback callback);

    void setShimmering(    boolean animating);
}
