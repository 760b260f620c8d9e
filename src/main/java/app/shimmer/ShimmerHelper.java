package app.shimmer;

/**
 * Holds the callback type a Shimmerable view takes. No view in the app implements Shimmerable.
 */
public class ShimmerHelper {
    public interface AnimationSetupCallback {
    }
}
