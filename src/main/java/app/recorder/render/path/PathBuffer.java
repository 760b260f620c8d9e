package app.recorder.render.path;

/**
 * Working buffer of FrameRenderer, which nothing in the app creates.
 */
public class PathBuffer {
}
