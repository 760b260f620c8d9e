/*
 * Reacts to the end of a media scan by signalling stopNotificationHandler, stopping
 * RecorderService and, if a videos list is registered, posting its reload to the main looper.
 */
package app.recorder.task;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.screen.recorder.state.refresh.VideoRefreshNotifier;
import com.velvania.irecorder.service.RecorderService;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final RecorderService service;

    public MediaScanListener(RecorderService service) {
        this.service = service;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // An empty message from the pool is enough; the handler is sent no data.
        service.stopNotificationHandler.obtainMessage().sendToTarget();
        service.stopSelf();

        if (VideoRefreshNotifier.getInstance().listener != null) {
            new Handler(Looper.getMainLooper()).post(new VideoListRefreshTask(service));
        }
    }
}
