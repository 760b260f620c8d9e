package app.tracking.screen.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.velvania.irecorder.activity.MainActivity;
import com.velvania.irecorder.activity.SaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenTrackerTest {

    @Test
    public void theScreenInFrontIsTheLastResumedUntilItPauses() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("MainActivity", ScreenTracker.currentScreen);
        home.pause();
        assertNull(ScreenTracker.currentScreen);
        home.resume();

        // The export screen opens over home: it resumes before home's late pause, which leaves it in front.
        ActivityController<SaveActivity> export = Robolectric.buildActivity(SaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).putExtra("key_open_video", "/sdcard/a.mp4"));
        export.setup();
        home.pause();
        assertEquals("SaveActivity", ScreenTracker.currentScreen);
        export.pause();
        assertNull(ScreenTracker.currentScreen);
    }
}
