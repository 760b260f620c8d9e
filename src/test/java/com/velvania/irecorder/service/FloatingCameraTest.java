/*
 * Tests the face-camera overlay shown by FloatingControlService. With no app screen open,
 * showCamera goes through CameraPermissionActivity. Once CAMERA permission is held, the overlay's
 * container is added as a window, and its preview opens a camera when told its surface exists.
 * CameraStateEvent values from the default EventBus are collected in order, so each test can check
 * the enabled-then-disabled sequence. Cameras are registered per test in ShadowCamera after
 * clearing old ones.
 */
package com.velvania.irecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.CameraPermissionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.screen.recorder.camera.FloatingCamera;
import app.screen.recorder.state.CameraStateEvent;

/** The face-camera overlay. Robolectric fires no surface callbacks, so the test tells the preview its surface exists. */
@RunWith(RobolectricTestRunner.class)
public class FloatingCameraTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent in posting order; a new list per test instance.
     */
    private final List<Boolean> states = new ArrayList<>();
    private FloatingControlService bubble;

    @Subscribe
    public void onEvent(CameraStateEvent event) {
        states.add(event.enabled);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        bubble = Robolectric.buildService(FloatingControlService.class).create().get();
        // Clears cameras left by other tests; the permission test relies on there being none.
        ShadowCamera.clearCameraInfo();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers a camera id with the given facing and a fixed sensor orientation of 270.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** showCamera with no screen of the app open goes through CameraPermissionActivity. */
    private CameraPermissionActivity showCamera() {
        // Asserts that the permission screen is the next started activity, then builds it from
        // that intent and returns it, so callers can see whether it finished.
        bubble.showCamera();
        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraPermissionActivity.class.getName(), permission.getComponent().getClassName());
        return Robolectric.buildActivity(CameraPermissionActivity.class, permission).setup().get();
    }

    @Test
    public void frontCameraIsShownPlacedDraggedAndHiddenAndASecondShowAddsNoWindow() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Permission is granted before the request, so the screen finishes at once.
        assertTrue(showCamera().isFinishing());
        FloatingCamera camera = bubble.cameraOverlay;
        assertTrue(ToolsServiceTest.windows().contains(camera.container));
        camera.preview.surfaceCreated(camera.preview.surfaceView.getHolder());
        // Id 1 is the front camera; the back camera at id 0 must not be chosen.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera.preview.camera).isPreviewing());
        Camera.Size size = camera.preview.camera.getParameters().getPreviewSize();
        int width = camera.preview.surfaceView.getLayoutParams().width;
        // Height is width times the preview's width over its height, with integer division. For
        // example, a 300 px wide view over a 640x480 preview gives 300 * 640 / 480 = 400.
        assertEquals(width * size.width / size.height, camera.preview.surfaceView.getLayoutParams().height);
        // Placed at the top right: x = screen width - view width - margin, y = margin.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels - width - camera.marginPx, camera.layoutParams.x);
        assertEquals(camera.marginPx, camera.layoutParams.y);

        int x = camera.layoutParams.x;
        int y = camera.layoutParams.y;
        // The finger moves from (200, 100) to (150, 180), a shift of -50, +80, which the window
        // position must follow exactly.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 200, 100}, {MotionEvent.ACTION_MOVE, 150, 180}, {MotionEvent.ACTION_UP, 150, 180}}) {
            MotionEvent event = MotionEvent.obtain(0, 0, e[0], e[1], e[2], 0);
            camera.container.dispatchTouchEvent(event);
        }
        assertEquals(x - 50, camera.layoutParams.x);
        assertEquals(y + 80, camera.layoutParams.y);

        int windows = ToolsServiceTest.windows().size();
        bubble.showCamera();
        // A second showCamera while shown must add no window.
        assertEquals(windows, ToolsServiceTest.windows().size());

        // Kept before hiding, so the release check looks at the camera that was open.
        Camera opened = camera.preview.camera;
        bubble.hideCamera();
        assertFalse(ToolsServiceTest.windows().contains(camera.container));
        assertTrue(shadowOf(opened).isReleased());
        assertTrue(states.get(0));
        // The first event enables the camera and the last disables it.
        assertFalse(states.get(states.size() - 1));
    }

    @Test
    public void permissionScreenAsksForTheCameraAndClosesWhenTheCameraCannotBeOpened() {
        CameraPermissionActivity activity = showCamera();
        // Without permission the screen stays open and asks for CAMERA.
        assertFalse(activity.isFinishing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result is passed in directly with request code 1001 after the shadow app grants the
        // permission.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        FloatingCamera camera = bubble.cameraOverlay;
        assertTrue(ToolsServiceTest.windows().contains(camera.container));

        // No camera on this device.
        camera.preview.surfaceCreated(camera.preview.surfaceView.getHolder());
        // No camera is registered, so opening fails. Idling runs the posted toast and the removal
        // of the overlay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.camera_not_working), ShadowToast.getTextOfLatestToast());
        assertFalse(ToolsServiceTest.windows().contains(camera.container));
        // Exactly one enable then one disable.
        assertEquals(List.of(true, false), states);
        assertTrue(activity.isFinishing());
    }
}
