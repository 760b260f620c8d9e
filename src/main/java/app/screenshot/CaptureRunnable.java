package app.screenshot;

import android.content.Intent;
import android.media.Image;
import android.os.AsyncTask;

import com.velvania.irecorder.service.RunEditService;

/**
 * Runs one capture attempt, posted by ScreenshotCapturer.startCapture 300 ms after the virtual
 * display is requested.
 */
public final class CaptureRunnable implements Runnable {
    public final ScreenshotCapturer capturer;

    public CaptureRunnable(ScreenshotCapturer screenshotCapturer) {
        this.capturer = screenshotCapturer;
    }

    @Override
    public final void run() {
        ScreenshotCapturer screenshotCapturer = this.capturer;
        Image image = screenshotCapturer.imageReader.acquireLatestImage();
        if (image == null) {
            // No frame available yet, try capturing again
            screenshotCapturer.startCapture();
        } else {
            // Saving runs on the thread pool, so JPEG encoding and file writes stay off the
            // posting thread.
            AsyncTask saveImageTask = screenshotCapturer.new SaveImageTask();
            Image[] imageArr = new Image[]{image};
            saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageArr);
        }
        // RunEditService gets this action on every run, whether or not a frame was read.
        Intent intent = new Intent(this.capturer.context, RunEditService.class);
        intent.setAction("com.velvania.action.VISIBLE_VIEW");
        this.capturer.context.startService(intent);
    }
}
