/*
 * Groups the state that a rendering pass works on: the settings passed in, a canvas and a bitmap,
 * a dirty flag, edge bounds, effect and option objects, and reusable vertex, path and scratch
 * buffers. Nothing here draws; the fields are public so other code can set and read them.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.recorder.render.RenderEffect;
import app.recorder.render.RenderOptions;
import app.recorder.render.RenderSettings;
import app.recorder.render.path.PathBuffer;
import app.recorder.render.state.ScratchState;

public class FrameRenderer {

    public final RenderSettings settings;
    public final PathData pathData = new PathData();
    public RenderEffect effects;
    public RenderOptions options;
    public boolean dirty = false;
    public final Bounds bounds;
    public Canvas canvas;
    public Bitmap bitmap;
    public Callback callback;
    public static class Bounds {
        public float top, left, bottom, right;
    }

    public interface Callback {

    }

    public FrameRenderer(RenderSettings settings) {
        this.settings = settings;
        bounds = new Bounds();
    }

    /**
     * The three buffers are allocated once per renderer and never replaced, because the fields are
     * final.
     */
    public final VertexBuffer buffer = new VertexBuffer();
    public final PathBuffer pathBuffer = new PathBuffer();
    public final ScratchState scratch = new ScratchState();

}
