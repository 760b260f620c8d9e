/*
 * Holds the activity and request code that OverlayPermissionRunnable reads when it runs.
 */
package app.permission.guide;

import android.app.Activity;

public class GuideRequest {
    public Activity activity;
    public int requestCode;

    public GuideRequest(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
