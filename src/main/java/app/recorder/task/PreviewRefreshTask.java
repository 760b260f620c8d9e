package app.recorder.task;

import app.screen.recorder.state.refresh.VideoRefreshNotifier;
import app.screen.ui.VideosFragment;
import com.velvania.irecorder.service.RecorderService;

/**
 * Tells the registered videos list to reload its data.
 */
public class PreviewRefreshTask implements Runnable {

    /**
     * The argument is ignored.
     */
    public PreviewRefreshTask(RecorderService recorderService) {
    }

    /**
     * No null check here; callers check the listener before posting.
     */
    @Override
    public void run() {
        ((VideosFragment) VideoRefreshNotifier.getInstance().listener).onDataChanged();
    }
}
