/*
 * Tests the screenshots grid and its adapter, using the media-store provider from the test
 * utilities. One test checks that a native ad becomes an extra adapter row. The others open the
 * main activity, drive the grid through taps, long presses and the edit toolbar, and check the
 * adapter count, the started intents and the store's delete requests. SlowStore and the two static
 * helpers keep their latches and a single background executor in static fields, so
 * reloadTwiceSecondSlow must run before answerSlowReload; VideosFragmentTest uses the same pair
 * for its list.
 */
package app.screen.ui;

import static app.screen.ui.HomeScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.FullImageActivity;
import com.velvania.irecorder.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.callback.hub.ServiceLocator;
import app.event.ImageDeletedEvent;
import app.media.model.ImageItem;
import app.media.ui.ImageAdapter;
import app.rating.ads.AdManager;
import testutil.MediaStoreProvider;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScreenshotsFragmentTest {

    /**
     * Runs after every test. Clearing the static ad manager instance means the next getInstance
     * starts without the ad added in this file.
     */
    @org.junit.After
    public void leave() {
        close();
        AdManager.instance = null;
    }

    @Test
    public void adRowsGoIntoTheGridNotIntoTheShownList() {
        // An anonymous ad with a headline and a call to action is enough for the adapter to add an
        // ad row.
        AdManager.getInstance().nativeAds.add(new UnifiedNativeAd() {
            public String getHeadline() { return "Ad"; }
            public String getCallToAction() { return "Open"; }
            public Image getIcon() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        });
        ArrayList<ImageItem> shots = new ArrayList<>();
        // Ten shots, shot0 to shot9, each passing the loop index as its last argument.
        for (int i = 0; i < 10; i++) shots.add(new ImageItem("shot" + i + ".png", "40 x 80", 100, "/shot" + i + ".png", i));
        ImageAdapter adapter = new ImageAdapter(RuntimeEnvironment.getApplication(), shots);
        assertEquals(10, shots.size());
        // Ten shots plus one ad give eleven rows. The ad sits at position 9, so nine shots come
        // before it and shot9 comes after it. The size check above shows that the adapter keeps
        // its own row list and does not insert the ad into shots.
        assertEquals(11, adapter.getItemCount());
        assertTrue(adapter.items.get(9).isAd);
    }

    /** The host's store on slow storage: once slowFor is set, a query of that folder answers only when let go. */
    public static class SlowStore extends MediaStoreProvider {
        /**
         * The test thread sets and releases these, and the executor thread running the query reads
         * them, so they live in static fields. asked is counted down when a slow query begins;
         * answer holds that query until it is released.
         */
        static CountDownLatch asked, answer;
        static String slowFor;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only a query whose selection text contains slowFor waits. A null selection or a null
            // slowFor goes straight through, so the first reload and any query after
            // answerSlowReload return at once.
            if (slowFor != null && selection != null && selection.contains(slowFor)) {
                asked.countDown();
                try {
                    // The ten-second bound stops a test from hanging if answer is never counted
                    // down. On timeout await returns false and the query simply continues.
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }

    /**
     * The executor has one thread, so tasks handed to it run one after another in the order they
     * were submitted; reloadTwiceSecondSlow depends on that.
     */
    private static ExecutorService background;

    /** Runs reload twice, the second time on slow storage, and puts the first one's result on screen meanwhile. */
    static void reloadTwiceSecondSlow(Runnable reload, String folder) throws Exception {
        background = Executors.newSingleThreadExecutor();
        // AsyncTask work goes to this executor rather than the paused default, so it runs on a
        // real second thread while the main looper stays under the test's control.
        ShadowPausedAsyncTask.overrideExecutor(background);
        SlowStore.asked = new CountDownLatch(1);
        SlowStore.answer = new CountDownLatch(1);
        reload.run();
        // With one thread, this empty task can only finish after the first reload's background
        // query. That query is therefore done before slowFor is set, and it never waits.
        background.submit(() -> { }).get();
        SlowStore.slowFor = folder;
        reload.run();
        // Waits until the second reload is stuck inside its query. Idling the main looper next
        // delivers only the first reload's result; the second one is still pending.
        SlowStore.asked.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the slow reload end and puts its result on screen. */
    static void answerSlowReload() throws Exception {
        // Cleared first so that later queries skip the latch branch altogether.
        SlowStore.slowFor = null;
        SlowStore.answer.countDown();
        // Shutdown plus awaitTermination proves the released query and anything queued behind it
        // finished before settle runs the main thread.
        background.shutdown();
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        settle();
    }

    @Test
    public void twoQuickReloadsKeepTheGridAndCloseBothLoaders() throws Exception {
        // Puts SlowStore in place of the media-store provider, so queries on the Screenshots
        // folder can be held back.
        Robolectric.setupContentProvider(SlowStore.class, MediaStore.AUTHORITY);
        addShot("red.png", Color.RED);
        addShot("blue.png", Color.BLUE);
        MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), true);
        // Index 1 of the home pages is the screenshots fragment, as the cast requires.
        ScreenshotsFragment shots = (ScreenshotsFragment) home(activity).getFragmentAt(1);
        // Two delete events one right after the other.
        reloadTwiceSecondSlow(() -> EventBus.getDefault().post(new ImageDeletedEvent()), "Screenshots");
        // Still two rows while the second reload is stuck: the first reload's result is what the
        // screen shows.
        assertEquals(2, shots.adapter.getItemCount());
        answerSlowReload();
        // The late result also holds two rows, and no loader's progress dialog is left behind.
        assertEquals(2, shots.adapter.getItemCount());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
    }

    @Test
    public void gridOpensSelectsSharesDeletesAndReloadsWhenToldTo() throws Exception {
        MediaStoreProvider store = store();
        addShot("red.png", Color.RED);
        File blue = addShot("blue.png", Color.BLUE);
        MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), true);
        HomeFragment home = home(activity);
        tap(home.binding.bottomNavigation, R.id.images);
        ScreenshotsFragment shots = (ScreenshotsFragment) home.getFragmentAt(1);
        RecyclerView grid = shots.binding.videosRv;
        // Three columns at the configured 360dp width.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, shots.adapter.getItemCount());
        waitForThumbnails();
        Screens.shot(activity, "screenshots-grid");

        // Row 0 holds blue.png, the shot added second, as the path extra of the opened viewer
        // shows.
        row(grid, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(blue.getPath(), open.getStringExtra("edit_video"));

        // A long press enters selection mode, and the edit toolbar title counts the selected
        // items; select all raises the count to two.
        longPress(row(grid, 0));
        assertEquals("1", home.binding.editToolbar.getTitle().toString());
        home.binding.editToolbar.getMenu().performIdentifierAction(R.id.select_all_btn, 0);
        assertEquals("2", home.binding.editToolbar.getTitle().toString());
        waitForThumbnails();
        Screens.shot(activity, "screenshots-selection");
        home.binding.editToolbar.getMenu().performIdentifierAction(R.id.share_btn, 0);
        // The started intent wraps the real share intent under EXTRA_INTENT, so the action and
        // streams are read from the inner one. Two selected shots give two streams.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        settle();
        // Sharing ends selection mode, so the normal toolbar is back.
        assertEquals(View.VISIBLE, home.binding.toolbar.getVisibility());

        longPress(row(grid, 1));
        home.binding.editToolbar.getMenu().performIdentifierAction(R.id.delete_btn, 0);
        // Delete asks the store for the user's confirmation rather than deleting at once. The test
        // confirms, then sends the OK result for the intent-sender request the way the system
        // would.
        assertEquals(1, store.deleteRequest.size());
        store.confirmDelete();
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        settle();
        assertEquals("Deleted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, shots.adapter.getItemCount());
        assertEquals(View.VISIBLE, home.binding.toolbar.getVisibility());

        // The viewer's delete and a new screenshot reach the grid.
        store.delete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        EventBus.getDefault().post(new ImageDeletedEvent());
        settle();
        assertEquals(0, shots.adapter.getItemCount());
        // With no rows left, the empty-state view shows.
        assertEquals(View.VISIBLE, shots.binding.viewNoFile.getVisibility());
        Screens.shot(activity, "screenshots-empty");
        addShot("green.png", Color.GREEN);
        ((ScreenshotsFragment) ServiceLocator.getInstance().listener).resetSelection();
        // The listener held by the service locator is the screenshots fragment. Its resetSelection
        // reloads from the store, so the new green shot appears and the empty view hides again.
        settle();
        assertEquals(1, shots.adapter.getItemCount());
        assertEquals(View.GONE, shots.binding.viewNoFile.getVisibility());
    }
}
