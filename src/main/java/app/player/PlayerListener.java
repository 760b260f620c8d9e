package app.player;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Base of the screens' player listeners: keeps the player the listener was added to.
 */
public class PlayerListener implements Player.EventListener {
    public final SimpleExoPlayer player;

    public PlayerListener(SimpleExoPlayer player) {
        this.player = player;
    }
}
