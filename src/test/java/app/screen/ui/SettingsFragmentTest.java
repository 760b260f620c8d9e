/*
 * Tests the settings page, which the main activity opens when given the "setting" action extra.
 * Helpers tap a row, pick a list entry or find the text field in the dialog it opens. The
 * assertions read back both the "screen_record" shared preferences and the row's summary text. One
 * test walks every settings row in turn and then the floating-button toggle against a real
 * FloatingControlService. The other walks the camera-overlay permission chain: rationale dialog,
 * runtime camera permission, then the overlay settings screen.
 */
package app.screen.ui;

import static app.screen.ui.HomeScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.MainActivity;
import com.velvania.irecorder.service.FloatingControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingsFragmentTest {

    @org.junit.After
    public void leave() {
        close();
    }

    /**
     * Each test sets this by scanning the home fragment's children. It stays null if no
     * SettingsFragment is among them, and the first binding access would then fail.
     */
    private SettingsFragment settings;

    /** Taps a row and returns the dialog it opens. */
    private AlertDialog open(View row) {
        row.performClick();
        settle();
        // If the tap opened no dialog during settle, an older dialog is returned. The cast fails
        // if the latest dialog is not an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String title(AlertDialog dialog) {
        // The dialog has no public getter for its title, so the title view is looked up by the
        // AppCompat alert title id.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Searches the view tree depth first and returns the first EditText it meets, or null. For a
     * view that is not a group, the instanceof check in the loop condition ends the loop at once.
     */
    private static EditText edit(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps one entry of a single-choice dialog. */
    private void choose(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // getChildAt counts laid-out children, so position equals the adapter position only while
        // the list shows its first entry at the top, as it does right after opening.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    @Test
    public void eachRowStoresItsChoiceAndShowsIt() throws Exception {
        store();
        MainActivity activity = HomeScreen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "setting"), true);
        HomeFragment home = home(activity);
        // If several children were SettingsFragment, the last one found would be kept.
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof SettingsFragment) settings = (SettingsFragment) f;
        Screens.shot(activity, "settings");
        SharedPreferences prefs = activity.getSharedPreferences("screen_record", 0);

        choose(open(settings.binding.resolutionLayout), 1);   // a 360x640 display: the HD tier
        assertEquals(activity.getResources().getStringArray(R.array.resolution_hd)[1], settings.binding.resolutionText.getText().toString());
        choose(open(settings.binding.bitRateLayout), 3);
        // Entry 3 of the bit-rate list stores 5000000 bits per second, which the row shows as 5
        // Mbps.
        assertEquals(5000000, prefs.getInt("bit_rate", 0));
        assertEquals("5 Mbps", settings.binding.qualityText.getText().toString());
        choose(open(settings.binding.framesLayout), 0);
        assertEquals(activity.getResources().getStringArray(R.array._fps)[0], prefs.getString("text_fps", null));
        choose(open(settings.binding.orientationLayout), 1);
        // Orientation stores the chosen index itself, here 1.
        assertEquals(1, prefs.getInt("orientation", -1));
        AlertDialog audio = open(settings.binding.audioLayout);
        Screens.shot(audio.getWindow().getDecorView(), "settings-audio");
        assertEquals(activity.getString(R.string.audio_source), title(audio));
        // Entry 1 of the audio-source dialog is stored and shown as MIC.
        choose(audio, 1);
        assertEquals("MIC", prefs.getString("audio", null));
        assertEquals("MIC", settings.binding.audioText.getText().toString());
        choose(open(settings.binding.nameFormatLayout), 1);
        assertEquals(activity.getResources().getStringArray(R.array.filename)[1], settings.binding.nameFormatText.getText().toString());
        choose(open(settings.binding.timerLayout), 3);
        // Entry 3 of the timer list stores the string 10, and the row shows it as 10 seconds.
        assertEquals("10", prefs.getString("count", null));
        assertEquals("10 seconds", settings.binding.timerText.getText().toString());

        // Prefix: OK stores it; a cancelled entry leaves the stored one shown.
        AlertDialog prefix = open(settings.binding.namePrefixLayout);
        // edit finds the field by searching the dialog's whole decor view rather than by id.
        edit(prefix.getWindow().getDecorView()).setText("trip");
        prefix.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("trip", prefs.getString("name_prefix", null));
        prefix = open(settings.binding.namePrefixLayout);
        edit(prefix.getWindow().getDecorView()).setText("oops");
        // Cancelling after typing oops must leave trip showing on the row.
        prefix.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("trip", settings.binding.prefixText.getText().toString());

        // Floating button: off removes the running bubble.
        FloatingControlService.instance = null;
        org.robolectric.android.controller.ServiceController<FloatingControlService> bubble =
                Robolectric.buildService(FloatingControlService.class).create().startCommand(0, 1);
        FloatingControlService service = bubble.get();
        // setupViews builds the floating button, so there is a bubble for the toggle to remove.
        service.setupViews();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, FloatingControlService.class);
        // The shadow ActivityManager now lists FloatingControlService as running, so any lookup of
        // running services finds the bubble service.
        shadowOf((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        settings.binding.enableFloatButtonLayout.performClick();
        assertFalse(prefs.getBoolean("float_button", true));
        assertEquals(activity.getString(R.string.disable), settings.binding.floatButtonStatusText.getText().toString());
        // Turning the setting off wrote false, showed the disable text and removed the running
        // bubble. A second tap writes true and brings the bubble back.
        assertTrue(service.floatButtonRemoved);
        settings.binding.enableFloatButtonLayout.performClick();
        assertTrue(prefs.getBoolean("float_button", false));
        assertFalse(service.floatButtonRemoved);
        Screens.shot(activity, "settings-after");
        // Destroying the controller ends the service, so it does not outlive the test.
        bubble.destroy();
    }

    @Test
    public void cameraOverlayAsksCameraThenOverlayPermissionThenSwitchesOn() throws Exception {
        store();
        MainActivity activity = HomeScreen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "setting"), true);
        for (Fragment f : home(activity).getChildFragmentManager().getFragments()) if (f instanceof SettingsFragment) settings = (SettingsFragment) f;
        // There is no overlay permission yet and a camera rationale is due, so the row must first
        // show the rationale dialog.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        AlertDialog rationale = open(settings.binding.cameraOverlayLayout);
        Screens.shot(rationale.getWindow().getDecorView(), "settings-camera-rationale");
        assertEquals(activity.getString(R.string.rationale_camera),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Accepting the rationale leads to a runtime permission request. The test grants it and
        // answers with result code 0, which is PERMISSION_GRANTED.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        settle();
        // With the camera granted, the fragment goes on to the overlay settings screen, started
        // for a result.
        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The screen answers RESULT_CANCELED, yet the switch turns on and the preference is
        // stored. The assertions show that the outcome follows the overlay permission, which is
        // now granted, and not the result code.
        shadow.receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(settings.binding.cameraSwitch.isChecked());
        assertTrue(activity.getSharedPreferences("screen_record", 0).getBoolean("camera_button", false));
    }
}
