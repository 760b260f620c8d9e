package app.recorder.render;

/**
 * Field type of FrameRenderer, which nothing in the app creates.
 */
public class RenderSettings {
}
