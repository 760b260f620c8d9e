/*
 * Checks whether the mirrored display has delivered a frame yet. If it has not, the capture is
 * restarted, which schedules another of these checks; if it has, the frame goes to a background
 * save task. In both cases the edit service is then asked to show its view again.
 */
package app.screenshot;

import android.content.Intent;
import android.media.Image;
import android.os.AsyncTask;

import com.velvania.irecorder.service.RunEditService;

public final class CaptureRunnable implements Runnable {
    public final ScreenshotCapturer capturer;

    public CaptureRunnable(ScreenshotCapturer screenshotCapturer) {
        this.capturer = screenshotCapturer;
    }

    @Override
    public final void run() {
        Image image = capturer.imageReader.acquireLatestImage();
        if (image == null) {
            // No frame available yet, try capturing again
            capturer.startCapture();
        } else {
            AsyncTask saveImageTask = capturer.new SaveImageTask();
            // The reader holds only one image, so it stays blocked until the save task closes this
            // frame.
            saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Image[]{image});
        }
        Intent intent = new Intent(this.capturer.context, RunEditService.class);
        intent.setAction("com.velvania.action.VISIBLE_VIEW");
        this.capturer.context.startService(intent);
    }
}
