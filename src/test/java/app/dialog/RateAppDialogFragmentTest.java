/*
 * Checks the rate-app dialog that tapping play on the export screen shows while it starts the
 * player. It also checks how each of the dialog's three buttons updates the preferences that
 * decide whether it is offered again. Setup opens SaveActivity with a video path extra. The play
 * helper taps play, confirms the player activity was started, and returns the dialog found by its
 * class's simple name, or null. The tap helper clicks a button and asserts the dialog fragment is
 * gone. The preferences come from the PrefsHolder singleton, where the keys is.not.rate and
 * rate.success are read.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.play.core.review.testing.FakeReviewManager;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.ExoPlayerActivity;
import com.velvania.irecorder.activity.SaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.recorder.media.PrefsHolder;

/** The rate-app dialog that the export screen offers on play, with the Play in-app review. */
@RunWith(RobolectricTestRunner.class)
public class RateAppDialogFragmentTest {

    private Application app;
    private SaveActivity activity;
    private SharedPreferences prefs;

    @Before
    public void exportScreen() {
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsHolder.getInstance().preferences;
        activity = Robolectric.buildActivity(SaveActivity.class,
                new Intent(app, SaveActivity.class).putExtra("key_open_video", "/sdcard/DCIM/clip.mp4")).setup().get();
    }

    /** Taps play; returns the rate dialog it shows, or null. */
    private RateAppDialogFragment play() {
        activity.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the recorded intent it returns, so each play call
        // consumes its player start and later checks see only newer intents.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        RateAppDialogFragment dialog = (RateAppDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RateAppDialogFragment.class.getSimpleName());
        // A null result means play offered no dialog; a non-null one must already be showing.
        assertTrue(dialog == null || dialog.getDialog().isShowing());
        return dialog;
    }

    private void tap(RateAppDialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RateAppDialogFragment.class.getSimpleName()));
    }

    @Test
    public void laterClosesAndNotNowStopsTheOffer() {
        tap(play(), R.id.btn_remind_later);
        // Remind later leaves the stop flag false, so the next play offers the dialog again, which
        // the following tap relies on.
        assertFalse(prefs.getBoolean("is.not.rate", false));
        tap(play(), R.id.btn_no);
        assertTrue(prefs.getBoolean("is.not.rate", false));
        // After not now sets is.not.rate, a third play still starts the player but returns no
        // dialog.
        assertNull(play());
    }

    @Test
    public void yesWithoutTheReviewFlowOpensTheStorePage() {
        tap(play(), R.id.btn_rate);
        // With no review manager assigned in this test, the rate button opens a market-scheme
        // store intent carrying this package's id and sets rate.success.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(prefs.getBoolean("rate.success", false));
        assertNull(play());
    }

    @Test
    public void aCompletedReviewIsStoredAndThanked() {
        RateAppDialogFragment dialog = play();
        // The fake manager from Play Core is assigned after the dialog is shown but before the
        // tap, so the rate button must read the static field at click time. The fake completes the
        // review flow without any UI, and the assertions expect the success flag and the thank-you
        // toast.
        RateAppDialogFragment.reviewManager = new FakeReviewManager(app);
        tap(dialog, R.id.btn_rate);
        assertTrue(prefs.getBoolean("rate.success", false));
        assertEquals("Thanks for your rating!", ShadowToast.getTextOfLatestToast());
        // The player intent was already taken by play, so a null here shows that no store page was
        // opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
