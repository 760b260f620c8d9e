package app.ui.callbacks;

import androidx.appcompat.widget.SearchView;

import com.velvania.irecorder.activity.SongEditActivity;

import app.media.model.AudioItem;

/**
 * Search listener for SongEditActivity that filters the song list by title.
 */
public class SongSearchListener implements SearchView.OnQueryTextListener {
    public final SongEditActivity songEditActivity;

    public SongSearchListener(SongEditActivity songEditActivity) {
        this.songEditActivity = songEditActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Shows only the songs whose title contains the text, from the full list kept in filteredSongs.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        String query = newText.toLowerCase();
        // The rows change under the adapter, so the playing song stops and no row counts as playing.
        songEditActivity.pausePlayback();
        songEditActivity.currentIndex = -1;
        songEditActivity.adapter.playingPosition = 0;
        songEditActivity.adapter.isStopped = true;
        songEditActivity.songs.clear();
        for (AudioItem item : songEditActivity.filteredSongs) {
            if (item.title != null && item.title.toLowerCase().contains(query)) {
                songEditActivity.songs.add(item);
            }
        }
        songEditActivity.adapter.notifyDataSetChanged();
        return true;
    }
}
