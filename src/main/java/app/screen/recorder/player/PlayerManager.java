package app.screen.recorder.player;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Process-wide registry of the players, keyed by the id each screen uses (4097 for the editor and
 * the full-screen player).
 */
public class PlayerManager {
    private static PlayerManager instance;

    public final SparseArray<SimpleExoPlayer> players = new SparseArray<>();

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * A source for a local file (or any progressive media) at the given uri.
     */
    public static MediaSource buildMediaSource(Context context, Uri uri) {
        return new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Builds a player under the id (releasing one left there before), shows it in the view and
     * prepares the source at the given window and position.
     */
    public SimpleExoPlayer createPlayer(int id, Context context, PlayerView view, int window,
                                        boolean playWhenReady, long position, MediaSource source) {
        release(id);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        view.setPlayer(player);
        player.setMediaSource(source);
        player.prepare();
        player.seekTo(window, position);
        player.setPlayWhenReady(playWhenReady);
        players.put(id, player);
        return player;
    }

    public void setPlaybackParameters(int id, float speed, float pitch) {
        SimpleExoPlayer player = players.get(id);
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed, pitch));
        }
    }

    public void stop(int id) {
        SimpleExoPlayer player = players.get(id);
        if (player != null) {
            player.stop();
        }
    }

    public void release(int id) {
        SimpleExoPlayer player = players.get(id);
        if (player != null) {
            player.release();
            players.remove(id);
        }
    }
}
