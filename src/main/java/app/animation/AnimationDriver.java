package app.animation;

/**
 * The type InterpolatedAnimator is known by. Nothing in the app drives an animation through it.
 */
public interface AnimationDriver {
}
