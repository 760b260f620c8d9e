/*
 * Tests the song picker and cutter, with FfprobeRetriever shadowing media metadata so real
 * generated tones are read. The test inserts four audio rows; the list must show only two of them.
 * It then searches, plays the found row, picks a range on a row's seek bar, rejects one that is
 * too short and cuts the chosen range into a new file returned as the result. Leaving the activity
 * must also stop its preview loop.
 */
package com.velvania.irecorder.activity;

import static com.velvania.irecorder.activity.EditVideoActivityTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvania.app.iscreenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import testutil.FfprobeRetriever;
import testutil.Media;
import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfprobeRetriever.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SongEditActivityTest {

    /**
     * Inserts the smallest audio row the picker reads; album_id and date_modified are fixed.
     */
    private static void addSong(String title, File file, long duration) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("artist", "me");
        row.put("duration", duration);
        row.put("_data", file.getPath());
        row.put("_size", file.length());
        row.put("album_id", 1);
        row.put("date_modified", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Runs up to 400 rounds of a 25 ms sleep plus a 25 ms looper advance, about ten seconds at
     * most, so both background threads and main-looper timers can progress. The final assertion
     * fails the test if the condition never holds.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsLongMp3sSearchesPlaysARangeRefusesShortOnesAndCutsTheRange() throws Exception {
        MediaStoreProvider.install();
        FfprobeRetriever.install();
        File tone8 = Media.tone("tone8.mp3", 8, 660);
        addSong("Birds", tone8, 8000);
        // Rain's row stores duration 0, yet the list later shows 00:05, the length of its 5 s
        // tone.
        addSong("Rain", Media.tone("tone5.mp3", 5, 330), 0);
        addSong("Click", Media.tone("click.mp3", 0.8, 880), 800);
        // Gone's row points at a file that does not exist.
        addSong("Gone", new File("target/media/none.mp3"), 9000);
        ActivityController<SongEditActivity> controller = Robolectric.buildActivity(SongEditActivity.class, new Intent()).setup();
        SongEditActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // Only two rows appear: Click's 0.8 s tone and Gone's missing file are not listed.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_video).getVisibility());
        assertEquals("Rain", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("00:05", ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());

        // Rain is clicked before searching, so the later click on Birds shows a found row playing
        // its own song.
        list.getChildAt(1).performClick();
        activity.binding.searchView.setQuery("rai", false);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Rain", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        activity.binding.searchView.setQuery("bir", false);
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals("Birds"));
        // The row found now plays its own song.
        list.getChildAt(0).performClick();
        assertEquals(DataSource.toDataSource(tone8.getPath()), shadowOf(activity.mediaPlayer).getDataSource());
        activity.binding.searchView.setQuery("", false);
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildAt(0).findViewById(R.id.view_player).getVisibility() == View.VISIBLE);
        assertTrue(activity.mediaPlayer.isPlaying());
        // If the bar spans the 8 s song, 0.25 puts the start at 2 s, and moving the end to 0.3
        // leaves 0.05 × 8000 = 400 ms. That is too short, so a toast appears and playback stops.
        // Moving the end to 0.625 gives 2 s to 5 s, and playback resumes near the 2 s start,
        // within 300 ms.
        drag(list.getChildAt(0).findViewById(R.id.seekbar), 0f, 0.25f);
        drag(list.getChildAt(0).findViewById(R.id.seekbar), 1f, 0.3f);
        assertEquals("The selected time is too short", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.mediaPlayer.isPlaying());
        drag(list.getChildAt(0).findViewById(R.id.seekbar), 0.3f, 0.625f);
        assertEquals(2000, activity.mediaPlayer.getCurrentPosition(), 300);

        list.getChildAt(0).findViewById(R.id.iv_use).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        String cut = result.getStringExtra("song_uri");
        // The cut keeps the whole chosen range, its fraction of a second included.
        long range = activity.endPosition - activity.startPosition;
        assertEquals(range / 1000.0, Media.seconds(cut), 0.1);
        assertEquals(range, result.getLongExtra("duration", 0), 100);
        assertTrue(activity.progressPercent > 0 && activity.progressPercent <= 100);
        // Leaving ends the preview loop (hasMessages(0) also matches posted runnables).
        assertTrue(activity.playbackHandler.hasMessages(0));
        controller.pause().stop().destroy();
        assertFalse(activity.playbackHandler.hasMessages(0));
    }
}
