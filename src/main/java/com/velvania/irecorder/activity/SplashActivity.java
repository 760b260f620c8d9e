package com.velvania.irecorder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.permission.guide.GuideRequest;
import app.permission.guide.OverlayPermissionRunnable;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.SplashStartRunnable;

/**
 * The launcher. Posts SplashStartRunnable, which checks the overlay permission: when it is missing,
 * the system overlay screen opens with GuideDialogActivity over it (OverlayPermissionRunnable, request
 * 1001); MainActivity opens when the permission is there or the user comes back from that screen.
 */
public class SplashActivity extends BaseActivity {

    public static final int REQUEST_OVERLAY = 1001;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.post(new SplashStartRunnable(this));
    }

    public static void checkOverlayPermission(SplashActivity activity) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), REQUEST_OVERLAY);
            activity.handler.postDelayed(new OverlayPermissionRunnable(new GuideRequest(activity, REQUEST_OVERLAY)), 500);
        } else {
            activity.openMain();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            openMain();
        }
    }

    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
