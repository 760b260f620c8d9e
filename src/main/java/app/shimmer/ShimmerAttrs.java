/*
 * Holds a one-element attribute id array for styled-attribute lookups.
 */
package app.shimmer;

public final class ShimmerAttrs {
    public static final int[] styleAttrs={2130969333};
}
