/*
 * Touches go through a GestureDetector only while both a double-tap handler and a player are set;
 * otherwise PlayerView handles them. Single taps become performClick. Double taps seek by
 * DOUBLE_TAP_SEEK_MS within the player's bounds and then tell the handler.
 * setOnControllerVisibilityListener passes the listener on to PlayerView's own controller
 * visibility callback.
 */
package com.velvania.irecorder.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * PlayerView that reports controller visibility changes and, once a double-tap handler is set,
 * seeks back or forward by ten seconds on a double tap in the left or right half.
 */
public class ExoPlayerView extends PlayerView {
    public static final long DOUBLE_TAP_SEEK_MS = 10000L;

    public interface ControllerVisibilityListener {
        /** visibility is View.VISIBLE or View.GONE, as the controller reports it. */
        default void onControllerVisibilityChanged(int visibility) {
        }
    }

    public interface DoubleTapHandler {
        /** Called after the seek; forward is true for the right half. */
        default void onDoubleTap(boolean forward) {
        }
    }

    public ControllerVisibilityListener controllerVisibilityListener;
    public DoubleTapHandler doubleTapHandler;
    private final GestureDetector gestureDetector;

    public ExoPlayerView(Context context) {
        this(context, null);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector fed with the later events it needs to
                // see a second tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap is confirmed only once no second tap followed, so a double tap never
                // also clicks.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return seekOnDoubleTap(e.getX() > getWidth() / 2f);
            }
        });
    }

    public void setOnControllerVisibilityListener(ControllerVisibilityListener listener) {
        controllerVisibilityListener = listener;
        // The method reference adapts the listener to PlayerView's listener type; null removes it.
        setControllerVisibilityListener(listener == null ? null : listener::onControllerVisibilityChanged);
    }

    public void setOnDoubleTapListener(DoubleTapHandler handler) {
        doubleTapHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on every event, so clearing the handler or the player falls back to PlayerView's
        // handling.
        if (doubleTapHandler == null || getPlayer() == null) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    private boolean seekOnDoubleTap(boolean forward) {
        Player player = getPlayer();
        if (player == null) {
            return false;
        }
        // Going back from 5,000 ms gives -5,000, which the max below turns into 0. Going forward
        // from 95,000 ms in a 100,000 ms video gives 105,000, capped to 100,000.
        long position = player.getCurrentPosition() + (forward ? DOUBLE_TAP_SEEK_MS : -DOUBLE_TAP_SEEK_MS);
        long duration = player.getDuration();
        // An unknown or non-positive duration skips the upper bound.
        if (duration > 0) {
            position = Math.min(position, duration);
        }
        player.seekTo(Math.max(0, position));
        doubleTapHandler.onDoubleTap(forward);
        return true;
    }
}
