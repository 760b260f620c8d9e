/*
 * Finishes a recording saved through a pending MediaStore entry: it copies the recorded file into
 * the entry, clears the pending flag and stores publicVideoPath as DATA, then signals
 * stopNotificationHandler, stops RecorderService, reloads the videos list on the main thread and
 * records the path for the preview screen. If the copy fails, none of these steps run and the
 * service keeps going.
 */
package app.recorder.task;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.media.store.MediaStoreHelper;
import app.screen.recorder.state.refresh.VideoRefreshNotifier;
import app.screen.ui.VideosFragment;
import com.velvania.irecorder.activity.PreviewShareVideoActivity;
import com.velvania.irecorder.service.RecorderService;

import java.io.File;

public class PendingVideoFinalizer implements Runnable {

    public final RecorderService service;
    public final Uri uri;
    public final File file;

    public PendingVideoFinalizer(RecorderService service, Uri uri, File file) {
        this.service = service;
        this.uri = uri;
        this.file = file;
    }

    @Override
    public void run() {
        if (MediaStoreHelper.copyFileToUri(service.getApplicationContext(), uri, file)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.put(MediaStore.MediaColumns.DATA, service.publicVideoPath);
            service.getContentResolver().update(uri, values, null, null);
            service.stopNotificationHandler.obtainMessage().sendToTarget();
            service.stopSelf();
            if (VideoRefreshNotifier.getInstance().listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the videos list can be left between posting and
                        // running.
                        if (VideoRefreshNotifier.getInstance().listener != null) {
                            ((VideosFragment) VideoRefreshNotifier.getInstance().listener).onDataChanged();
                        }
                    }
                });
            }
            // The preview screen reads this static path; it is set only after a successful copy.
            PreviewShareVideoActivity.lastVideoPath = service.publicVideoPath;
        }
    }
}
