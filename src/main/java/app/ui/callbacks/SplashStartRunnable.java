/*
 * Runnable that runs SplashActivity.checkOverlayPermission for the held activity, so the check can
 * be posted or delayed.
 */
package app.ui.callbacks;

import com.velvania.irecorder.activity.SplashActivity;

public class SplashStartRunnable implements Runnable {
    public final SplashActivity splashActivity;

    public SplashStartRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        SplashActivity.checkOverlayPermission(this.splashActivity);
    }
}
