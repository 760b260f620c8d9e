/*
 * Tests RateDialogManager's dialog as opened from the home screen, either by the toolbar Rate item
 * or by the screen's own launch logic. It also checks how each star and button changes whether
 * shouldShowRate allows the dialog again. Before and after each test the singleton is set to null,
 * so getInstance builds a new one for the current application. The home helper builds and sets up
 * MainActivity, then drains the looper. The rate helper taps the toolbar item and returns the
 * latest dialog Robolectric recorded. The tap helper clicks a view and advances the looper clock
 * by the given milliseconds so that delayed closes can run.
 */
package app.rating.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The 5-star rating dialog from the home screen: its stars and buttons, and when it is offered. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogManagerTest {

    private Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        ScreenCaptureApplication.instance = (ScreenCaptureApplication) app;
        // Dropping the cached singleton makes getInstance bind to this test's application and its
        // preferences.
        RateDialogManager.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Later tests in this sandbox get their own instance, not one bound to this test's ratings. */
    @After
    public void forgetRatings() {
        RateDialogManager.instance = null;
    }

    private MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the toolbar's Rate item and returns the dialog it shows. */
    private static Dialog rate(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.rateItem_btn).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.rateItem_btn, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void tap(Dialog dialog, int id, long waitMs) {
        dialog.findViewById(id).performClick();
        // idleFor advances the looper clock, so posts delayed up to waitMs run; a wait of 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lowStarsCloseItForGoodAndLogTheRating() {
        // Before any home screen has started, no launch has been counted, so the offer is off.
        assertFalse("no launch counted yet", RateDialogManager.getInstance(app).shouldShowRate());
        MainActivity activity = home();
        Dialog dialog = rate(activity);
        assertEquals("Enjoying Screen Recorder? Tap a star to rate it.",
                ((TextView) dialog.findViewById(R.id.dialog_rating_message)).getText().toString());
        // On a 360 dp phone each button keeps its whole text on one line.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.btn_no, R.id.btn_remind_later, R.id.btn_rate}) {
            assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());
        }

        // A three-star tap closes the dialog within 300 ms, turns the offer off, logs the rating,
        // and opens no store page.
        tap(dialog, R.id.star_3, 300);
        assertFalse(dialog.isShowing());
        assertFalse(RateDialogManager.getInstance(app).shouldShowRate());
        // ShadowLog captures the analytics log line, so the first entry under that tag carries the
        // event name and its parameter.
        assertEquals("Rate App rate app=rate done", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The next home screen no longer offers it.
        Toolbar toolbar = home().findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.rateItem_btn).isVisible());
    }

    @Test
    public void fiveStarsThankAndOpenTheStorePage() {
        Dialog dialog = rate(home());
        // Five stars show the toast at once while the dialog stays open; the close and the store
        // intent come only after the clock moves 500 ms.
        tap(dialog, R.id.star_5, 0);
        assertEquals("Thanks for your rating!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page opens as a VIEW intent on the https details URL with this package's id.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(RateDialogManager.getInstance(app).shouldShowRate());
    }

    @Test
    public void remindLaterWaitsNinetyDaysThenTheSecondHomeOffersItItself() {
        MainActivity activity = home();
        Dialog dialog = rate(activity);
        tap(dialog, R.id.btn_remind_later, 0);
        assertFalse(dialog.isShowing());
        RateDialogManager manager = RateDialogManager.getInstance(app);
        // Remind later stores a time and keeps the offer off until the interval passes.
        assertFalse(manager.shouldShowRate());

        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_remind_interval", System.currentTimeMillis() - 89 * day).commit();
        assertFalse(manager.shouldShowRate());
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_remind_interval", System.currentTimeMillis() - 91 * day).commit();
        assertTrue(manager.shouldShowRate());

        // The process's second home screen shows the dialog by itself.
        ((ScreenCaptureApplication) app).mainScreenLaunches = 1;
        home();
        Dialog offered = ShadowDialog.getLatestDialog();
        // The dialog is a different instance from the first one, so it came from the launch logic
        // and not from the earlier tap.
        assertTrue(offered != dialog && offered.isShowing());
        tap(offered, R.id.btn_no, 0);
        assertFalse(offered.isShowing());
        // No turns the offer off even though the interval had passed.
        assertFalse(manager.shouldShowRate());
    }
}
