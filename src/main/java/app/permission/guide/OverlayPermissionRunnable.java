/*
 * Runnable that decides whether to open GuideDialogActivity. For the REQUEST_OVERLAY code it first
 * checks the draw-over-other-apps permission and stops if it is granted. Otherwise any code other
 * than 1002 opens the guide in a new task.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.velvania.irecorder.activity.GuideDialogActivity;
import com.velvania.irecorder.activity.SplashActivity;

import app.recorder.AppUtils;

public class OverlayPermissionRunnable implements Runnable {
    public final GuideRequest request;

    public OverlayPermissionRunnable(GuideRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        boolean granted;
        GuideRequest req = this.request;
        Activity activity = req.activity;
        if (req.requestCode == SplashActivity.REQUEST_OVERLAY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    granted = Settings.canDrawOverlays(activity);
                } catch (NoSuchMethodError e) {
                    granted = AppUtils.hasOverlayPermission(activity);
                }
            } else {
                granted = AppUtils.hasOverlayPermission(activity);
            }
            if (granted) {
                return;
            }
        }
        // Code 1002 never opens the guide.
        if (req.requestCode != 1002) {
            Intent overlayIntent = new Intent(req.activity, GuideDialogActivity.class);
            // NEW_TASK lets the guide start even when the activity is not in front.
            overlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.request.activity.startActivity(overlayIntent);
        }
    }
}
