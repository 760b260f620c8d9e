/*
 * Tests the recordings list: playing a recording, the per-row menu (edit, rename, share, delete),
 * multi-selection from the edit toolbar, the empty state, and refreshes through
 * VideoListRefreshTask. Each test starts with openWithTwoRecordings. It stores two videos, fills
 * the activity, home and videos fields and checks the first rows, so the text and menu helpers can
 * only run after it. ForeignStore makes the first rename need the user's consent. The slow-store
 * pair from ScreenshotsFragmentTest is reused to hold back one of two overlapping refreshes.
 */
package app.screen.ui;

import static app.screen.ui.HomeScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;
import com.velvania.irecorder.activity.ExoPlayerActivity;
import com.velvania.irecorder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.recorder.task.VideoListRefreshTask;
import testutil.MediaStoreProvider;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class VideosFragmentTest {

    @org.junit.After
    public void leave() {
        close();
    }

    /**
     * Set by openWithTwoRecordings; every helper and assertion after it reads these.
     */
    private MainActivity activity;
    private HomeFragment home;
    private VideosFragment videos;

    private TextView text(int position, int id) {
        // Looks up a view by id inside the row at that position.
        return row(videos.binding.videosRecyclerView, position).findViewById(id);
    }

    /**
     * Opens the row's overflow button, checks that the home fragment's shared menu view is
     * showing, then taps the given item in it.
     */
    private void menu(int position, int item) {
        tap(row(videos.binding.videosRecyclerView, position), R.id.ivMore);
        assertEquals(View.VISIBLE, home.menuView.getVisibility());
        tap(home.menuView, item);
    }

    /** The host's store when the recordings belong to another app: the first change needs the user's consent. */
    public static class ForeignStore extends MediaStoreProvider {
        /**
         * A per-instance flag, and the test sets up one provider, so only the first rename that
         * store sees is refused.
         */
        boolean consented;

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            // An update without a _display_name value goes straight through. So does any update
            // once consent has been asked. Only the first rename throws.
            if (consented || !values.containsKey("_display_name")) return super.update(uri, values, selection, args);
            consented = true;
            // The exception needs a user action, so the pending intent only has to exist. The test
            // never sends it and answers the intent-sender request itself.
            android.app.PendingIntent ask = android.app.PendingIntent.getActivity(getContext(), 0, new Intent("consent"),
                    android.app.PendingIntent.FLAG_IMMUTABLE);
            throw new android.app.RecoverableSecurityException(new SecurityException(), "consent",
                    new android.app.RemoteAction(android.graphics.drawable.Icon.createWithData(new byte[0], 0, 0), "Allow", "Allow", ask));
        }
    }

    private MediaStoreProvider openWithTwoRecordings() throws Exception {
        return openWithTwoRecordings(store());
    }

    private MediaStoreProvider openWithTwoRecordings(MediaStoreProvider store) throws Exception {
        addVideo("first.mp4", 2);
        // Clips of 2 and 3 seconds; the one added second is listed first.
        File second = addVideo("second.mp4", 3);
        activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), true);
        home = home(activity);
        videos = (VideosFragment) home.getFragmentAt(0);
        assertEquals("second.mp4", text(0, R.id.nametv).getText().toString());
        // A 3-second clip shows as 0:03, and its size as the platform formatter prints the file's
        // length.
        assertEquals("0:03", text(0, R.id.time_video).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, second.length()), text(0, R.id.updatetv).getText().toString());
        assertEquals("first.mp4", text(1, R.id.nametv).getText().toString());
        return store;
    }

    @Test
    public void listPlaysAndItemMenuEditsRenamesSharesDeletes() throws Exception {
        MediaStoreProvider store = openWithTwoRecordings();
        Screens.shot(activity, "videos-list");
        ShadowActivity shadow = shadowOf(activity);

        row(videos.binding.videosRecyclerView, 0).performClick();
        Intent play = shadow.getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Tapping a row plays it: the path extra ends with the file name, and the title extra
        // carries the name itself.
        assertTrue(play.getStringExtra("edit_video").endsWith("second.mp4"));
        assertEquals("second.mp4", play.getStringExtra("title"));

        menu(0, R.id.tv_edit);
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        // Edit starts EditVideoActivity for a result and passes the item's id under the edit_video
        // key.
        assertEquals(videos.adapter.items.get(0).id, edit.getStringExtra("edit_video"));

        // Rename: '/' cannot be typed, an empty or too long name is refused, a good one is stored.
        menu(0, R.id.tv_rename);
        EditText name = videos.dialog.findViewById(R.id.edtFolerName);
        name.setText("a/b");
        // Text containing a slash is dropped whole, leaving the field empty; the slash is not just
        // removed.
        assertEquals("", name.getText().toString());
        name.setText("012345678901234567890123456789xyz");
        // A 33-character name is cut to the 30-character limit, and the too-long warning appears
        // on screen.
        assertEquals(30, name.length());
        settle();
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.name_is_too_long)));
        name.setText("  ");
        Screens.shot(videos.dialog.getWindow().getDecorView(), "videos-rename");
        // Two spaces count as an empty name. Pressing OK shows the empty-name message and does not
        // rename, so the dialog has to be opened again.
        videos.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.file_name_empty)));
        menu(0, R.id.tv_rename);
        ((EditText) videos.dialog.findViewById(R.id.edtFolerName)).setText("holiday");
        videos.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The extension is kept: renaming to holiday gives holiday.mp4.
        assertEquals("holiday.mp4", text(0, R.id.nametv).getText().toString());

        menu(1, R.id.tv_share);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing one row wraps an ACTION_SEND carrying a single stream inside the started intent.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(1, R.id.tv_del);
        // Deleting row 1 asks the store for one confirmation. Confirming plus an OK result removes
        // first.mp4 and leaves holiday.mp4 as the only row.
        assertEquals(1, store.deleteRequest.size());
        store.confirmDelete();
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, videos.adapter.getItemCount());
        assertEquals("holiday.mp4", text(0, R.id.nametv).getText().toString());
    }

    @Test
    public void renameNeedingConsentRetriesWithTheFilesPath() throws Exception {
        // ForeignStore refuses the first rename, so the fragment must ask for consent through an
        // intent sender.
        openWithTwoRecordings(org.robolectric.Robolectric.setupContentProvider(ForeignStore.class, MediaStore.AUTHORITY));
        String path = videos.adapter.items.get(0).path;
        menu(0, R.id.tv_rename);
        ((EditText) videos.dialog.findViewById(R.id.edtFolerName)).setText("trip");
        videos.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity shadow = shadowOf(activity);
        // An OK from the consent screen makes the fragment try the rename again, and ForeignStore
        // lets this second update through.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        settle();
        assertEquals("trip.mp4", text(0, R.id.nametv).getText().toString());
        // After the retry the row shows the new name, and its path is still the one read before
        // renaming.
        assertEquals(path, videos.adapter.items.get(0).path);
    }

    @Test
    public void twoQuickRefreshesKeepTheListAndCloseBothLoaders() throws Exception {
        // SlowStore holds back queries whose selection contains ScreenRecorder, the recordings
        // folder here.
        openWithTwoRecordings(org.robolectric.Robolectric.setupContentProvider(ScreenshotsFragmentTest.SlowStore.class, MediaStore.AUTHORITY));
        // The refresh task is built with null and run directly as the reload.
        ScreenshotsFragmentTest.reloadTwiceSecondSlow(() -> new VideoListRefreshTask(null).run(), "ScreenRecorder");
        assertEquals(2, videos.adapter.getItemCount());
        ScreenshotsFragmentTest.answerSlowReload();
        // The first refresh's two rows stay on screen both while the second is stuck and after it
        // lands, and no progress dialog remains.
        assertEquals(2, videos.adapter.getItemCount());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
    }

    @Test
    public void selectionCountsSharesAndDeletesManyThenEmptyViewAndRecorderRefresh() throws Exception {
        MediaStoreProvider store = openWithTwoRecordings();
        RecyclerView list = videos.binding.videosRecyclerView;
        // Long-pressing row 1 selects it and starts the count at 1; select all raises it to 2.
        longPress(row(list, 1));
        assertEquals("1", home.binding.editToolbar.getTitle().toString());
        home.binding.editToolbar.getMenu().performIdentifierAction(R.id.select_all_btn, 0);
        settle();
        assertEquals("2", home.binding.editToolbar.getTitle().toString());
        Screens.shot(activity, "videos-selection");
        home.binding.editToolbar.getMenu().performIdentifierAction(R.id.share_btn, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        settle();
        // Sharing ends selection mode, which hides the edit toolbar.
        assertEquals(View.GONE, home.binding.editToolbar.getVisibility());

        longPress(row(list, 0));
        // In selection mode a plain tap adds the row to the selection instead of playing it,
        // bringing the count to 2.
        row(list, 1).performClick();
        settle();
        assertEquals("2", home.binding.editToolbar.getTitle().toString());
        home.binding.editToolbar.getMenu().performIdentifierAction(R.id.delete_btn, 0);
        // Both selected videos go into one delete request with two entries.
        assertEquals(2, store.deleteRequest.size());
        store.confirmDelete();
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        settle();
        assertEquals(0, videos.adapter.getItemCount());
        assertEquals(View.VISIBLE, videos.binding.noFileLayout.getVisibility());
        // Deleting everything shows the empty layout and brings back the normal toolbar.
        assertEquals(View.VISIBLE, home.binding.toolbar.getVisibility());
        Screens.shot(activity, "videos-empty");

        // A recording saved meanwhile reaches the list through the recorder's refresh.
        addVideo("new.mp4", 2);
        // The refresh task, run directly, picks up new.mp4 and hides the empty layout.
        new VideoListRefreshTask(null).run();
        settle();
        assertEquals(1, videos.adapter.getItemCount());
        assertEquals(View.GONE, videos.binding.noFileLayout.getVisibility());
        // The user leaves the list after the recorder posted its refresh but before it ran.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new VideoListRefreshTask(null));
        close();
        settle();
    }
}
