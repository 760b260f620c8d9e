package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.velvania.irecorder.activity.GuideDialogActivity;

import app.recorder.AppUtils;

/**
 * Opens GuideDialogActivity unless the code is 1001 and overlay permission is already granted, or
 * the code is 1002.
 */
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
        if (req.requestCode == 1001) {
            boolean granted2 = true;
            // Settings.canDrawOverlays exists from API 23. A NoSuchMethodError falls back to
            // AppUtils.hasOverlayPermission, which older releases use directly.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    granted = Settings.canDrawOverlays(activity);
                } catch (NoSuchMethodError e) {
                    if (!AppUtils.hasOverlayPermission(activity)) {
                        granted2 = false;
                    }
                    granted = granted2;
                }
            } else {
                granted = AppUtils.hasOverlayPermission(activity);
            }
            if (granted) {
                return;
            }
        }
        GuideRequest req2 = this.request;
        if (req2.requestCode != 1002) {
            Intent overlayIntent = new Intent(req2.activity, GuideDialogActivity.class);
            overlayIntent.setFlags(268435456);
            this.request.activity.startActivity(overlayIntent);
        }
    }
}
