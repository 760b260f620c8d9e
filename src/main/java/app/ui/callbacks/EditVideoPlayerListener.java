/*
 * Reacts to the edit screen's video player. A playback error shows a short toast. Reaching the end
 * resets the screen to a paused state that is ready to play again.
 */
package app.ui.callbacks;

import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;

import app.player.PlayerListener;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class EditVideoPlayerListener extends PlayerListener {
    public final EditVideoActivity activity;

    public EditVideoPlayerListener(EditVideoActivity activity, SimpleExoPlayer player) {
        super(player);
        this.activity = activity;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Toast.makeText(activity, "Cannot play this video!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            activity.isPlaying = false;
            // Rewinds to the trim start when trimming is on, otherwise to 0, so the next play
            // starts inside the chosen range; e.g. with startTrim 4000 the player returns to 4000.
            activity.player.seekTo(activity.isTrim ? activity.startTrim : 0L);
            activity.binding.playButton.setImageResource(R.drawable.ic_pause);

            // The background music is rewound and paused only while it is playing; a null or
            // already stopped music player is skipped.
            if (activity.musicPlayer != null && activity.musicPlayer.isPlaying()) {
                activity.musicPlayer.seekTo(0);
                activity.musicPlayer.pause();
            }
            activity.binding.playButton.setImageResource(R.drawable.ic_pause);
            activity.player.setPlayWhenReady(false);
            activity.showControls();
        }

    }
}
