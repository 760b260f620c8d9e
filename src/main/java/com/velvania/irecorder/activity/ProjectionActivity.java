/*
 * Obtains the user's screen-capture consent and passes it to FloatingControlService. onCreate
 * checks the storage and audio permissions; if they are held it calls requestScreenCapture,
 * otherwise it requests them with code 292 and the EasyPermissions callbacks continue the flow or
 * show a toast or a settings dialog. requestScreenCapture opens the system consent screen, using
 * code 136 for recording or 102 for a single capture according to the "CHOICE" extra.
 * onActivityResult waits 500 ms, stores the MediaProjection in a static field of the service,
 * starts the service with an action that matches the choice (or the play action when consent is
 * refused), and finishes.
 */
package com.velvania.irecorder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.service.FloatingControlService;

import androidx.appcompat.app.AppCompatActivity;

import app.recorder.AppUtils;
import app.tracking.screen.session.ScreenTracker;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ProjectionActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks {
    /**
     * Static counter of onCreate calls across all instances for the life of the process; it is
     * only used in the logged event.
     */
    public static int launchCount;
    /**
     * Two storage permissions and audio recording; the same array is checked in onCreate, when
     * permissions are denied and after result 292.
     */
    public final String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    public MediaProjectionManager projectionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.hasPermissions(this, this.permissions)) {
            requestScreenCapture();
        } else {
            // 292 is the same code that onActivityResult later treats as a cue to check
            // permissions again.
            AppUtils.requestPermissions(this, getString(R.string.rationale_read), 292, AppUtils.getRequiredPermissions(this.permissions));
        }
        AppUtils.logEvent("ProjectionActivity ",
                "ProjectionActivity","count : "+(++launchCount));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        // Results go to AppUtils; onPermissionsGranted and onPermissionsDenied below are the
        // EasyPermissions callbacks this class implements.
        AppUtils.onRequestPermissionsResult(requestCode,requestedPermissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Counts only the permissions granted in this result: two or three continue to capture,
        // e.g. audio alone (one) shows the permission toast instead.
        if (perms.size() == 2 || perms.size() == 3) {
            requestScreenCapture();
        } else {
            Context c = getApplicationContext();
            AppUtils.showToast(c, c.getString(R.string._app_permission), 0, R.drawable.bg_toast_danger);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When any required permission is permanently denied, a settings dialog is shown with
        // request code 16061, which onActivityResult sends to its default case.
        List permissionList = Arrays.asList(AppUtils.getRequiredPermissions(this.permissions));
        if (EasyPermissions.somePermissionPermanentlyDenied(this, permissionList)) {
            // TextUtils.isEmpty(null) is true, so each of these four strings always comes from
            // resources.
            String rationale = TextUtils.isEmpty(null) ? getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? getString(R.string.title_settings_dialog) : null;
            String positiveButton = TextUtils.isEmpty(null) ? getString(android.R.string.ok) : null;
            String negativeButton = TextUtils.isEmpty(null) ? getString(android.R.string.cancel) : null;
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(16061).build().show();
        }
    }

    public final void requestScreenCapture() {
        // A missing "CHOICE" extra defaults to true, which means recording rather than a single
        // capture.
        boolean recordScreen = getIntent().getBooleanExtra("CHOICE", true);
        if (getIntent() != null) {
            this.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (recordScreen) {
                // 136 marks a recording request and 102 a capture request; onActivityResult tells
                // the two apart by these codes.
                startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 136);
            } else {
                startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 102);
            }
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 500 ms delay runs on the main looper; the captured codes and data intent are final
        // so the Runnable can use them.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Intent intent;
                switch (requestCode) {
                    case 136:
                        intent = new Intent(ProjectionActivity.this, FloatingControlService.class);
                        Log.d("ProjectionActivity", "resultCode : " + resultCode);
                        if (resultCode == Activity.RESULT_OK) {
                            // The projection goes into a static field of the service class, and
                            // the raw result code and data also travel as extras.
                            FloatingControlService.mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                            intent.setAction("com.velvania.action.startrecording");
                            // The service's static recording flag is set here, before the service
                            // starts.
                            FloatingControlService.recording = true;
                            intent.putExtra("recorder_intent_data", data);
                            intent.putExtra("recorder_intent_result", resultCode);
                        } else {
                            // Refused consent still starts the service, but with the play action
                            // instead of recording.
                            intent.setAction("com.velvania.action.play");

                        }
                        startService(intent);
                        finish();
                        return;
                    case 102:
                        intent = new Intent(ProjectionActivity.this, FloatingControlService.class);
                        if (resultCode == Activity.RESULT_OK) {
                            FloatingControlService.mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                            intent.setAction("com.velvania.action.capture");

                        } else {
                            intent.setAction("com.velvania.action.play");
                        }
                        startService(intent);
                        finish();
                        return;
                    // Only 292 leaves the switch to reach the permission check below; every other
                    // code returns first.
                    case 292:
                        break;
                    default:
                        return;
                }
                // After the permission screen, capture is requested again if everything required
                // is now granted.
                if (AppUtils.hasPermissions(ProjectionActivity.this, AppUtils.getRequiredPermissions(ProjectionActivity.this.permissions))) {
                    requestScreenCapture();
                }
            }
        }, 500);
    }


    public void onResume() {
        super.onResume();
        ScreenTracker.onActivityResumed(this);
    }

    public void onPause() {
        super.onPause();
        ScreenTracker.onActivityPaused(this);
    }

    /**
     * Does nothing beyond the default back behaviour.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }
}
