package app.screen.recorder.camera;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Sizes the overlay to the preview's shape and puts it in the top right corner, or takes it down
 * when the camera can't be opened.
 */
public class CameraSurfaceListener implements CameraPreview.PreviewListener {
    public final FloatingCamera camera;

    public CameraSurfaceListener(FloatingCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onPreviewStarted(int width, int height) {
        ViewGroup.LayoutParams params = camera.preview.surfaceView.getLayoutParams();
        // The width stays; the height follows the preview's aspect ratio.
        params.height = params.width * height / width;
        camera.preview.surfaceView.setLayoutParams(params);
        DisplayMetrics metrics = camera.context.getResources().getDisplayMetrics();
        camera.layoutParams.x = metrics.widthPixels - params.width - camera.marginPx;
        camera.layoutParams.y = camera.marginPx;
        camera.windowManager.updateViewLayout(camera.container, camera.layoutParams);
    }

    @Override
    public void onPreviewFailed(Exception e) {
        try {
            camera.windowManager.removeView(camera.container);
        } catch (Exception removeError) {
            removeError.printStackTrace();
        }
        if (camera.callback != null) {
            camera.callback.onError(e);
            camera.callback.onClosed();
        }
    }
}
