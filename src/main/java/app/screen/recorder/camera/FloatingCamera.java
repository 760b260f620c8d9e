package app.screen.recorder.camera;

import android.content.Context;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * The face-camera overlay window. FloatingControlService.showCamera fills in the window parts and
 * hideCamera takes them down; the listeners move and place the window through them.
 */
public class FloatingCamera {
    public final Context context;
    public final CameraPreview.CameraPreviewCallback callback;
    public WindowManager windowManager;
    /**
     * Gap kept between the window and the screen edges.
     */
    public int marginPx;
    public RelativeLayout container;
    public WindowManager.LayoutParams layoutParams;
    public CameraPreview preview;

    public FloatingCamera(Context context, CameraPreview.CameraPreviewCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
