/*
 * Holds two float arrays, xs and ys, plus a threshold value.
 */
package app.recorder;

public class PathData {
    public float[] xs, ys;
    public float threshold;
}
