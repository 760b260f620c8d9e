package app.screen.recorder.state.refresh;

import app.screen.recorder.listener.holder.VideoRefreshListener;

/**
 * Holds the live VideosFragment (set in its onViewCreated, cleared in onDestroyView) so services
 * and tasks can make it reload.
 */
public class VideoRefreshNotifier {
    public static VideoRefreshNotifier instance;
    public VideoRefreshListener listener;

    public static VideoRefreshNotifier getInstance() {
        if (instance == null) {
            instance = new VideoRefreshNotifier();
        }
        return instance;
    }
}
