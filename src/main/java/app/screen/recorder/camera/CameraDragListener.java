/*
 * Moves the camera overlay with a drag. On finger down it saves the window position and the
 * finger's screen position. On each move it sets the window to that position plus the finger's
 * offset and relays out the window.
 */
package app.screen.recorder.camera;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the camera overlay window with the finger.
 */
public class CameraDragListener implements View.OnTouchListener {
    public final FloatingCamera camera;
    public int startX;
    public int startY;
    public float downRawX;
    public float downRawY;

    public CameraDragListener(FloatingCamera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = camera.layoutParams.x;
                startY = camera.layoutParams.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view moves under the finger. For example, a
                // window at 300 and a finger moving from 500 to 540 puts the window at 340.
                camera.layoutParams.x = startX + (int) (event.getRawX() - downRawX);
                camera.layoutParams.y = startY + (int) (event.getRawY() - downRawY);
                camera.windowManager.updateViewLayout(camera.container, camera.layoutParams);
                return true;
            default:
                return false;
        }
    }
}
