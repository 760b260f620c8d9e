package app.ui.callbacks;

import androidx.appcompat.widget.SearchView;

import com.velvania.irecorder.activity.SongEditActivity;

/**
 * Search listener for SongEditActivity that only holds the activity reference.
 */
public class SongSearchListener implements SearchView.l_2 {
    public final SongEditActivity songEditActivity;

    public SongSearchListener(SongEditActivity songEditActivity) {
        this.songEditActivity = songEditActivity;
    }
}
