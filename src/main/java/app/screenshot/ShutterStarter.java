package app.screenshot;

import app.sound.SoundPlayer;

/**
 * Plays the shutter at half volume, builds a hardware layer for the screenshot, then starts the
 * set. HideViewsListener clears the layer.
 */
public class ShutterStarter implements Runnable {
    public final GlobalScreenshotView reference;

    public ShutterStarter(GlobalScreenshotView globalScreenShotView) {
        this.reference = globalScreenShotView;
    }

    @Override
    public void run() {
        SoundPlayer soundPlayer = reference.soundHolder;
        soundPlayer.soundPool.play(soundPlayer.soundId, 0.5F, 0.5F, 1, 0, 1.0F);
        this.reference.screenshotView.setLayerType(2, null);
        this.reference.screenshotView.buildLayer();
        this.reference.animatorSet.start();
    }
}
