/*
 * Common superclass for activities. Each lifecycle override calls super first and then updates
 * app-wide tracking, so a subclass overriding these methods must call super to stay registered and
 * tracked.
 */
package app.ui.callbacks;

import android.os.Bundle;

import com.velvania.irecorder.ScreenCaptureApplication;

import app.tracking.screen.session.ScreenTracker;

import java.util.Objects;

/**
 * Base screen that registers itself in ScreenCaptureApplication.openActivities from onCreate to
 * onDestroy and reports pause and resume to ScreenTracker.
 */
public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if the application instance is not set, before the shared
        // list is touched.
        Objects.requireNonNull(ScreenCaptureApplication.instance);
        ScreenCaptureApplication.openActivities.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Objects.requireNonNull(ScreenCaptureApplication.instance);
        ScreenCaptureApplication.openActivities.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenTracker.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.onActivityResumed(this);
    }
}
