/*
 * Drives the home screen end to end with real media rows made by the HomeScreen helpers. One test
 * checks bottom navigation, the setting action extra, the toolbar items, and the back-press
 * sequence through item menu, selection and exit dialog. The other test walks through the
 * permission prompts on both pages. Each test installs the media store, adds files, and opens
 * MainActivity through open, which grants permissions when asked and runs the lists' loading
 * inline. Assertions read the HomeFragment's view binding, and leave closes the activity after
 * each test so that static selection state resets.
 */
package app.screen.ui;

import static app.screen.ui.HomeScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.MainActivity;
import com.velvania.irecorder.service.FloatingControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.dialog.ExitDialogFragment;
import testutil.Screens;

/**
 * Native graphics let the screenshots and text render for real on a fixed 360 by 640 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HomeFragmentTest {

    @org.junit.After
    public void leave() {
        // Runs even when a test fails, destroying the activity that open built so later tests
        // start from reset statics.
        close();
    }

    @Test
    public void navigationSettingsExtraAndBackStepOutOfMenuSelectionAndApp() throws Exception {
        store();
        // Adds two videos of 2 and 3 seconds; each row is dated a minute after the previous one.
        addVideo("first.mp4", 2);
        addVideo("second.mp4", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "setting");
        // The setting action opens the settings page, and with permissions granted the floating
        // controls service starts at once.
        MainActivity activity = open(intent, true);
        HomeFragment home = home(activity);
        assertEquals(FloatingControlService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Page 2 is settings, and its navigation item is checked.
        assertEquals(2, home.binding.viewPager.getCurrentItem());
        assertTrue(home.binding.bottomNavigation.getMenu().findItem(R.id.setting).isChecked());
        // The select item is hidden on settings and shown on the videos page, as checked below;
        // the rate item shows from launch.
        assertFalse(home.binding.toolbar.getMenu().findItem(R.id.selectItem_btn).isVisible());
        assertTrue(home.binding.toolbar.getMenu().findItem(R.id.rateItem_btn).isVisible());

        tap(home.binding.bottomNavigation, R.id.images);
        assertEquals(1, home.binding.viewPager.getCurrentItem());
        tap(home.binding.bottomNavigation, R.id.videos);
        assertEquals(0, home.binding.viewPager.getCurrentItem());
        assertTrue(home.binding.toolbar.getMenu().findItem(R.id.selectItem_btn).isVisible());
        // A new intent with the setting action switches the running screen back to page 2.
        activity.onNewIntent(new Intent().putExtra("action", "setting"));
        settle();
        assertEquals(2, home.binding.viewPager.getCurrentItem());
        tap(home.binding.bottomNavigation, R.id.videos);

        // Back closes the item menu, then leaves selection, then asks before leaving the app.
        VideosFragment videos = (VideosFragment) home.getFragmentAt(0);
        // Tapping a row's more icon opens the item menu, and the first back press closes only that
        // menu.
        tap(row(videos.binding.videosRecyclerView, 0), R.id.ivMore);
        assertEquals(View.VISIBLE, home.menuView.getVisibility());
        activity.onBackPressed();
        settle();
        assertEquals(View.GONE, home.menuView.getVisibility());
        // A long click enters selection mode and swaps in the edit toolbar; the second back press
        // leaves selection.
        row(videos.binding.videosRecyclerView, 0).performLongClick();
        settle();
        assertEquals(View.VISIBLE, home.binding.editToolbar.getVisibility());
        activity.onBackPressed();
        settle();
        assertEquals(View.GONE, home.binding.editToolbar.getVisibility());
        assertEquals(View.VISIBLE, home.binding.toolbar.getVisibility());
        // The third back press finds nothing to close, so the exit dialog is shown under its
        // class's simple name as tag.
        activity.onBackPressed();
        settle();
        ExitDialogFragment dialog = (ExitDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ExitDialogFragment.class.getSimpleName());
        View buttons = dialog.getView();
        Screens.shot(dialog.getDialog().getWindow().getDecorView(), "home-exit-dialog");
        TextView stay = buttons.findViewById(R.id.dialog_cancel), leave = buttons.findViewById(R.id.dialog_exit);
        // The button is chosen by its Cancel label rather than its id, so the check holds
        // whichever view shows that text.
        View labelledCancel = stay.getText().toString().equals(activity.getString(R.string.cancel)) ? stay : leave;
        labelledCancel.performClick();
        settle();
        assertFalse("the button labelled Cancel must keep the app open", activity.isFinishing());
        activity.onBackPressed();
        settle();
        dialog = (ExitDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ExitDialogFragment.class.getSimpleName());
        // The exit button is picked the same way, by its tap-to-exit label, and clicking it
        // finishes the activity.
        View exit = ((TextView) dialog.getView().findViewById(R.id.dialog_exit)).getText().toString()
                .equals(activity.getString(R.string.lib_core_tap_to_exit)) ? dialog.getView().findViewById(R.id.dialog_exit)
                : dialog.getView().findViewById(R.id.dialog_cancel);
        exit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesAskForPermissionThenReloadOrSendToAppSettings() throws Exception {
        store();
        addVideo("clip.mp4", 2);
        addShot("shot.png", 0xffff0000);
        // Opened without granting, so both pages show their permission buttons.
        MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), false);
        HomeFragment home = home(activity);
        VideosFragment videos = (VideosFragment) home.getFragmentAt(0);
        ScreenshotsFragment shots = (ScreenshotsFragment) home.getFragmentAt(1);
        // The videos page is current at start, and the screenshots page shows its button after
        // switching to it.
        assertTrue(videos.binding.allowPermissionButton.isShown());
        Screens.shot(activity, "home-permission");
        tap(home.binding.bottomNavigation, R.id.images);
        assertTrue(shots.binding.allowPermission.isShown());

        // Denied with "don't ask again": the app-settings dialog.
        shots.binding.allowPermission.performClick();
        settle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // The request asks for storage read and audio record; answering -1 (denied) to both leads
        // to the easypermissions app-settings holder activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        settle();
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Granted: the floating controls start and both pages load.
        videos.binding.allowPermissionButton.performClick();
        settle();
        request = shadowOf(activity).getLastRequestedPermission();
        // The grant is applied to the application before the 0 (granted) results are delivered, so
        // later permission checks pass as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        settle();
        assertEquals(FloatingControlService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertFalse(videos.binding.allowPermissionButton.isShown());
        assertFalse(shots.binding.allowPermission.isShown());
        // One video and one screenshot were added, so each adapter lists one item.
        assertEquals(1, videos.adapter.getItemCount());
        assertEquals(1, shots.adapter.getItemCount());
        // Thumbnails load on Glide's threads, so the test waits for them before taking the
        // screenshot.
        waitForThumbnails();
        Screens.shot(activity, "home-granted-shots");
    }
}
