/*
 * Shimmer animation setup callback that keeps only the runnable it is given.
 */
package app.shimmer;

public class SetupCallback implements ShimmerHelper.AnimationSetupCallback {
    public final Runnable setupRunnable;
    public SetupCallback(    ShimmerState state,    Runnable setupRunnable){
        this.setupRunnable=setupRunnable;
    }
}
