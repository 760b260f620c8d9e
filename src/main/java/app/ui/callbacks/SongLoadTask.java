/*
 * Background task that reloads SongEditActivity's song list from the MediaStore audio collection.
 * doInBackground clears songs, reads audio rows sorted by title, and keeps only .mp3 files on disk
 * that last more than 1000. It adds the result to both songs and filteredSongs. onPostExecute then
 * refreshes the adapter and the empty-state text on the main thread.
 */
package app.ui.callbacks;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.velvania.irecorder.activity.SongEditActivity;

import app.trim.InstanceHolder;
import app.media.model.AudioItem;
import app.recorder.media.RecorderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SongLoadTask extends AsyncTask<Void, Void, Void> {
    public final SongEditActivity songEditActivity;

    public SongLoadTask(SongEditActivity songEditActivity) {
        this.songEditActivity = songEditActivity;
    }

    @Override
    public Void doInBackground(Void[] params) {
        this.songEditActivity.songs.clear();
        List songs = this.songEditActivity.songs;
        InstanceHolder holder;
        // Lazily create the shared instance
        synchronized (InstanceHolder.class) {
            // The class lock makes concurrent tasks share a single InstanceHolder instead of each
            // creating one.
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
            holder = InstanceHolder.instance;
        }
        Objects.requireNonNull(holder);
        // API 30 and above query the "external" volume by name; older versions use the default
        // external audio collection.
        Uri uri = Build.VERSION.SDK_INT >= 30 ? MediaStore.Audio.Media.getContentUri("external")
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList<AudioItem> items = new ArrayList<>();
        Uri albumArtBaseUri = Uri.parse("content://media/external/audio/albumart");
        String[] projection = {"_id", "title", "artist", "duration", "_data", "_size", "album_id", "date_modified"};
        Cursor cursor = songEditActivity.getContentResolver().query(uri, projection, null, null, "title ASC");
        // The first moveToNext moves to row one, and a null or empty cursor skips the loop.
        if (cursor != null && cursor.moveToNext()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                long size = cursor.getLong(cursor.getColumnIndex("_size"));
                long albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                cursor.getLong(cursor.getColumnIndex("date_modified"));
                String albumArt = ContentUris.withAppendedId(albumArtBaseUri, albumId).toString();
                // Only rows whose _data is non-null, contains ".mp3" and exists on disk are kept.
                if (path != null && path.contains(".mp3") && app.utils.CommonUtils.fileExists(path)) {
                    // Fall back to reading the duration from the file itself
                    if (duration == 0L) {
                        duration = RecorderUtils.readVideoDuration(path);
                    }
                    // A duration that is still 0, or that is at most 1000, drops the row. Example:
                    // 1000 is skipped and 1001 is kept.
                    if (duration > 1000L) {
                        AudioItem item = new AudioItem();
                        item.artist = artist;
                        item.path = path;
                        item.title = title;
                        item.duration = duration;
                        item.size = size;
                        item.albumArt = albumArt;
                        items.add(item);
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        songs.addAll(items);
        // filteredSongs gets the same items and serves as the full list that searching filters
        // from.
        songEditActivity.filteredSongs.addAll(songEditActivity.songs);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.songEditActivity.adapter.notifyDataSetChanged();
        // The empty-state text shows only when no song was found.
        this.songEditActivity.noVideoText.setVisibility(this.songEditActivity.songs.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
