/*
 * Runs once the overlay's root view is attached. It plays the loaded sound at half volume on both
 * channels, and gives the screenshot view a hardware layer built before the first frame. Only then
 * does it start the overlay's current set, so any later show() must have replaced animatorSet
 * first.
 */
package app.screenshot;

import android.view.View;

import app.sound.SoundPlayer;

public class ShutterStarter implements Runnable {
    public final GlobalScreenshotView overlay;

    public ShutterStarter(GlobalScreenshotView globalScreenShotView) {
        this.overlay = globalScreenShotView;
    }

    @Override
    public void run() {
        SoundPlayer soundPlayer = overlay.soundPlayer;
        soundPlayer.soundPool.play(soundPlayer.soundId, 0.5F, 0.5F, 1, 0, 1.0F);
        this.overlay.screenshotView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.overlay.screenshotView.buildLayer();
        this.overlay.animatorSet.start();
    }
}
