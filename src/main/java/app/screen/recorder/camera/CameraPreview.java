package app.screen.recorder.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Shows the front camera in a SurfaceView. The camera is opened when the surface exists and
 * released when it goes away.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
    public final SurfaceView surfaceView;
    public Camera camera;
    public PreviewListener listener;

    public CameraPreview(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        // A SurfaceView has no size of its own; it starts at 120 x 160 dp until the preview size
        // is known.
        int width = (int) (getResources().getDisplayMetrics().density * 120.0F);
        addView(surfaceView, new LayoutParams(width, width * 4 / 3));
        surfaceView.getHolder().addCallback(this);
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, info);
            camera = Camera.open(cameraId);
            // Turns the picture upright for the screen's rotation; the front camera is mirrored.
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation() * 90;
            int degrees = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + rotation) % 360) % 360
                    : (info.orientation - rotation + 360) % 360;
            camera.setDisplayOrientation(degrees);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (listener != null) {
                if (degrees % 180 == 0) {
                    listener.onPreviewStarted(size.width, size.height);
                } else {
                    listener.onPreviewStarted(size.height, size.width);
                }
            }
        } catch (Exception e) {
            releaseCamera();
            if (listener != null) {
                listener.onPreviewFailed(e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview follows the surface by itself.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Told when the preview runs (with its size as shown) or when the camera can't be opened.
     */
    public interface PreviewListener {
        void onPreviewStarted(int width, int height);

        void onPreviewFailed(Exception e);
    }

    public interface CameraPreviewCallback {
        void onError(Exception e);

        void onClosed();
    }
}
