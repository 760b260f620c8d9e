/*
 * Requests the camera runtime permission and, once it is held, asks the floating control service
 * to show the camera, skipping that call when the service instance is null. If the permission is
 * already granted, the activity shows the camera and finishes immediately. Otherwise it asks
 * through AppUtils with request code 1001, and the result reaches the granted and denied
 * callbacks. While alive, it listens on the default EventBus and closes when a camera-state event
 * reports the camera disabled.
 */
package com.velvania.irecorder.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.velvania.irecorder.service.FloatingControlService;

import app.ui.callbacks.BaseActivity;
import app.screen.recorder.state.CameraStateEvent;
import app.recorder.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * App using this activity to have the permissions for the camera.
 */
public class CameraPermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    public final String[] cameraPermissions = {Manifest.permission.CAMERA};

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only closes the activity, so the camera is never shown.
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (FloatingControlService.getInstance() != null) {
            FloatingControlService.getInstance().showCamera();
        }

        // On grant the task is sent to the background instead of finishing; with false this only
        // happens when this activity is the task root.
        moveTaskToBack(false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the isFinishing check keeps it paired with the unconditional
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (isFinishing()) {
            return;
        }

        if (AppUtils.hasPermissions(this, cameraPermissions)) {
            if (FloatingControlService.getInstance() != null) {
                FloatingControlService.getInstance().showCamera();
            }

            finish();
        } else {
            AppUtils.requestPermissions(this,
                    "need",
                    1001,
                    cameraPermissions);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CameraStateEvent event) {
        if (!event.enabled) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to AppUtils, which pairs with the request made in onCreate.
        AppUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied whenever focus returns, because the system can clear these immersive
            // fullscreen flags while focus is away.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
