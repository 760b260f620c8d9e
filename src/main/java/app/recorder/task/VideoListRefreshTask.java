package app.recorder.task;

import app.screen.recorder.listener.holder.VideoRefreshListener;
import app.screen.recorder.state.refresh.VideoRefreshNotifier;
import app.screen.ui.VideosFragment;
import com.velvania.irecorder.service.RecorderService;

/**
 * Tells the registered videos list to reload its data.
 */
public class VideoListRefreshTask implements Runnable {

    /**
     * The argument is ignored.
     */
    public VideoListRefreshTask(RecorderService recorderService) {
    }

    /**
     * Callers check the listener before posting, but the videos list may be left before this runs,
     * so it is read again here.
     */
    @Override
    public void run() {
        VideoRefreshListener listener = VideoRefreshNotifier.getInstance().listener;
        if (listener != null) {
            ((VideosFragment) listener).onDataChanged();
        }
    }
}
