package app.recorder.render.state;

/**
 * Working state of FrameRenderer, which nothing in the app creates.
 */
public class ScratchState {
}
