/*
 * Callbacks a driver reports to: start, per-frame progress fraction and finish.
 */
package app.animation;

public interface AnimationListener {
    void onFinish();
    void onStart();
    void onUpdate(float fraction);
}
