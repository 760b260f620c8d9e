/*
 * Drives the home activity under Robolectric to check two dialogs: the exit confirmation that
 * pressing back on the home screen opens, and the loading dialog that its caller shows and
 * dismisses. The helper backOn presses back and drains the main looper so the fragment transaction
 * commits. It then finds the exit dialog under its class's simple name as tag and checks its title
 * and hidden ad slot before returning it. Each test can therefore call backOn again to get a new
 * dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The confirmation dialog that back on the home screen offers, and the loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogFragmentTest {

    private static Dialog backOn(MainActivity activity) {
        activity.onBackPressed();
        // Showing a dialog fragment is posted as a transaction; idling the main looper commits it,
        // and without this the tag lookup below would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        ExitDialogFragment fragment = (ExitDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ExitDialogFragment.class.getSimpleName());
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to exit the app?", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // The dialog's ad container is expected to be gone, so the dialog is checked with no ad
        // inside it.
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_view).getVisibility());
        return dialog;
    }

    @Test
    public void itsExitButtonLeavesAndItsCancelButtonStays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = backOn(activity);
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Dismissal is also posted, so the looper must run before the dialog reports it is no
        // longer showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press must open a new dialog after the cancel. isFinishing is checked
        // straight after the exit click with no looper idle, so the finish has to happen inside
        // the click handler.
        backOn(activity).findViewById(R.id.dialog_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoadingDialogStaysUntilItsCallerOrCancelDismissesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // newInstance takes the activity, and showDialog and dismissDialog are the caller's pair
        // of calls; each needs a looper idle before the fragment manager reflects it.
        ProgressDialogFragment loader = ProgressDialogFragment.newInstance(activity);
        loader.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.getDialog().isShowing());
        assertEquals("Loading…", ((TextView) loader.getDialog().findViewById(R.id.text_title)).getText().toString());
        loader.dismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The loader is registered under the literal tag ProgressDialogFragment, and a null lookup
        // shows the fragment was removed rather than only hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));

        ProgressDialogFragment cancelled = ProgressDialogFragment.newInstance(activity);
        cancelled.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's own cancel button removes the fragment just as dismissDialog does.
        cancelled.getDialog().findViewById(R.id.dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
    }
}
