/*
 * Drives the video editor screen under Robolectric, with the FfprobeRetriever shadow and a media
 * store provider installed and a six-second video registered in that provider. The tests open the
 * editor by the video's media store id, press its buttons, drag across seek bars and timelines
 * with synthetic touch events, and step the main looper in 50 ms slices so that playback and
 * delayed UI updates move forward. Most tests open one bottom panel (trim, speed or music), check
 * what Done keeps and what Close resets, and read the activity's fields directly.
 */
package com.velvania.irecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvania.app.iscreenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.screen.ui.MusicEditFragment;
import app.trim.SpeedFragment;
import app.trim.TrimFragment;
import testutil.FfprobeRetriever;
import testutil.Media;
import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfprobeRetriever.class, qualifiers = "w360dp-h640dp-xhdpi")
public class EditVideoActivityTest {
    /**
     * openSixSecondVideo opens a fresh editor before each test.
     */
    private EditVideoActivity activity;

    @Before
    public void openSixSecondVideo() {
        // Both installs must be in place before open, which inserts the video into the media store
        // and starts the editor.
        MediaStoreProvider.install();
        FfprobeRetriever.install();
        // The tests below depend on this video lasting 6000 ms, which the first test asserts.
        activity = open(Media.video("sound6.mp4", 6, true));
    }

    /** Opens the editor the way the app does from API 30: extra edit_video is the media store id. */
    public static EditVideoActivity open(File video) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, video.getPath());
        // insert returns a content URI that ends in the new row's id; a URI ending in /5, for
        // example, passes "5" as the edit_video string extra.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("edit_video", uri.getLastPathSegment());
        EditVideoActivity a = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        // 300 ms of looper time let the player prepare before the caller asserts on the duration.
        idle(300);
        return a;
    }

    static void idle(long ms) {
        // Time moves in 50 ms steps so that callbacks that post themselves again get to run at
        // each step. A value that is not a multiple of 50 rounds up: 120 gives steps at 0, 50 and
        // 100, that is 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A finger put down at x0 on the view, moved to x1 and lifted there (x as fractions of its width). */
    public static void drag(View v, float x0, float x1) {
        // The finger is placed at half the view's height, and each x is a fraction of the width:
        // on a 600 px wide bar, 0.5 is 300 px. All three events share one timestamp, so the
        // gesture takes no time.
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, (action == MotionEvent.ACTION_DOWN ? x0 : x1) * v.getWidth(), y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling after the finger lifts lets the handlers posted by the gesture run before the
        // caller checks.
        idle(100);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View click(int id) {
        View v = activity.findViewById(id);
        // performClick returns true only when a click listener ran, so this fails for a view that
        // has none.
        assertTrue(v.performClick());
        idle(100);
        return v;
    }

    @Test
    public void playsPausesSeeksHidesControlsAndBackClosesPanelThenLeaves() {
        // text_right shows the total length as mm:ss, here 00:06 for 6000 ms.
        assertEquals(6000, activity.player.getDuration());
        assertEquals("00:06", text(R.id.text_right));
        View play = click(R.id.ic_play_btn);
        assertTrue(activity.player.getPlayWhenReady());
        // 1.5 s of looper time moves playback past 1000 ms, and text_left then reads 00:01.
        idle(1500);
        assertTrue(activity.player.getCurrentPosition() >= 1000);
        assertEquals("00:01", text(R.id.text_left));
        // After a further 1.5 s with no touch the play button is gone; tapping control_view brings
        // it back.
        idle(1500);
        assertEquals(View.GONE, play.getVisibility());
        click(R.id.control_view);
        assertEquals(View.VISIBLE, play.getVisibility());
        click(R.id.ic_play_btn);
        assertFalse(activity.player.getPlayWhenReady());
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // Touching down and lifting at the middle of the bar seeks to half of 6000 ms, 3000,
        // within 300 ms.
        drag(seekBar, 0.5f, 0.5f);
        assertEquals(3000, activity.player.getCurrentPosition(), 300);

        // While the trim panel sits in the bottom container, the first back only closes the panel;
        // the second back finishes the activity.
        click(R.id.trim_btn);
        activity.onBackPressed();
        idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingEndsTheUpdateLoop() {
        // A second editor on the same intent lets its lifecycle be driven to destroy. The progress
        // updater is posted while the editor is showing and must be gone after destroy.
        ActivityController<EditVideoActivity> editor = Robolectric.buildActivity(EditVideoActivity.class, activity.getIntent()).setup();
        EditVideoActivity a = editor.get();
        assertTrue(a.progressHandler.hasCallbacks(a.progressUpdater));
        editor.pause().stop().destroy();
        assertFalse(a.progressHandler.hasCallbacks(a.progressUpdater));
    }

    @Test
    public void trimHandlesSetTheRangeShortSpanIsRefusedDoneKeepsCloseResets() {
        click(R.id.trim_btn);
        TrimFragment trim = (TrimFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom);
        View timeline = trim.getView().findViewById(R.id.video_timeline);
        // Each timeline handle is taken as 12 dp wide. handle is that width as a fraction of the
        // timeline, and strip is what lies between the two handles. At xhdpi density 2, 12 dp is
        // 24 px, so on a 600 px timeline handle is 0.04 and strip 0.92.
        float handle = 12 * activity.getResources().getDisplayMetrics().density / timeline.getWidth();
        float strip = 1 - 2 * handle;
        // The left handle moves from its centre to the middle of the strip, 3000 of 6000 ms, and
        // the right one to 60 %, 3600 ms. The range left, about 600 ms, brings up the too-short
        // toast, and Done then reports that it could not cut and keeps the panel open.
        drag(timeline, handle / 2, handle + 0.5f * strip);
        drag(timeline, 1 - handle / 2, handle + 0.6f * strip);
        assertEquals("The selected time is too short", ShadowToast.getTextOfLatestToast());
        trim.getView().findViewById(R.id.done_btn).performClick();
        assertEquals("Could not cut the video", ShadowToast.getTextOfLatestToast());
        assertTrue(trim.isAdded());

        // The right handle moves from its current centre to the strip's end, which gives 3000 to
        // 6000 ms. Done accepts this: the panel closes, isTrim is set, text_right shows the 3 s
        // length and playback jumps to the range's start.
        drag(timeline, handle + 0.6f * strip + handle / 2, handle + strip);
        trim.getView().findViewById(R.id.done_btn).performClick();
        idle(100);
        assertFalse(trim.isAdded());
        assertTrue(activity.isTrim);
        assertEquals(3000, activity.startTrim);
        assertEquals(6000, activity.endTrim);
        assertEquals("00:03", text(R.id.text_right));
        assertEquals(3000, activity.player.getCurrentPosition());

        click(R.id.trim_btn);
        trim = (TrimFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom);
        // Close on the reopened panel drops the trim: isTrim is false, startTrim is back to 0 and
        // the full 00:06 shows again.
        trim.getView().findViewById(R.id.close_btn).performClick();
        idle(100);
        assertFalse(activity.isTrim);
        assertEquals(0, activity.startTrim);
        assertEquals("00:06", text(R.id.text_right));
    }

    @Test
    public void sevenSpeedStepsChangePlaybackAndTitleDoneKeepsCloseResets() {
        click(R.id.speed_btn);
        SpeedFragment speed = (SpeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom);
        View bar = speed.getView().findViewById(R.id.seekbar_speed);
        TextView title = speed.getView().findViewById(R.id.title_seekBar);
        assertEquals("1.0x", title.getText().toString());
        String[] titles = {"0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "1.75x", "2.0x"};
        // Seven touches at fractions 0, 1/6 and so on up to 1 walk through all the steps. At step
        // 3 (x = 0.5) the title is 1.0x and at step 6 (x = 1) it is 2.0x, and each title must
        // match the player's speed.
        for (int step = 0; step < 7; step++) {
            float x = step / 6f;
            drag(bar, x, x);
            assertEquals(titles[step], title.getText().toString());
            assertEquals(Float.parseFloat(titles[step].replace("x", "")), activity.player.getPlaybackParameters().speed, 0.001f);
        }
        speed.getView().findViewById(R.id.done_btn).performClick();
        idle(100);
        // Done keeps the last step, 2.0x, so the six-second video now shows as 00:03.
        assertEquals(2f, activity.speedVideo, 0f);
        assertEquals("00:03", text(R.id.text_right));

        // Reopening the panel shows the kept 2.0x. Close resets the player to 1.0x and clears
        // isSpeedChanged.
        click(R.id.speed_btn);
        speed = (SpeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom);
        assertEquals("2.0x", ((TextView) speed.getView().findViewById(R.id.title_seekBar)).getText().toString());
        speed.getView().findViewById(R.id.close_btn).performClick();
        idle(100);
        assertEquals(1f, activity.player.getPlaybackParameters().speed, 0f);
        assertFalse(activity.isSpeedChanged);
    }

    @Test
    public void pickedTrackAndVolumesAreKeptAndCloseRemovesTheTrack() throws Exception {
        click(R.id.music_btn);
        MusicEditFragment music = (MusicEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom);
        music.getView().findViewById(R.id.add_music_btn).performClick();
        // The add button starts SongEditActivity for a result. The test answers that request
        // itself with an 8 s tone copied to temp_cut.mp3 in the app's external Music files
        // directory.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SongEditActivity.class.getName(), picker.getComponent().getClassName());
        File cut = new File(activity.getExternalFilesDir("Music"), "temp_cut.mp3");
        Files.copy(Media.tone("tone8.mp3", 8, 660).toPath(), cut.toPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("song_uri", cut.getPath()).putExtra("duration", 8000L));
        idle(100);
        assertEquals(cut.getPath(), activity.musicPath);
        assertEquals("temp_cut.mp3", ((TextView) music.getView().findViewById(R.id.add_music_btn)).getText().toString());
        ((SeekBar) music.getView().findViewById(R.id.seek_bar_origin)).setProgress(40);
        ((SeekBar) music.getView().findViewById(R.id.seek_bar_music_add)).setProgress(70);
        music.getView().findViewById(R.id.done_btn).performClick();
        idle(100);
        assertFalse(music.isAdded());
        assertEquals(0.4f, activity.extraVolumeVideo, 0.001f);
        assertEquals(0.7f, activity.extraVolumeAdd, 0.001f);
        assertTrue(activity.isChanged);

        // Reopening the panel shows the kept 40. Close deletes the cut file, clears musicPath and
        // resets the added track's volume to 1.
        click(R.id.music_btn);
        music = (MusicEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom);
        assertEquals(40, ((SeekBar) music.getView().findViewById(R.id.seek_bar_origin)).getProgress());
        music.getView().findViewById(R.id.close_btn).performClick();
        idle(100);
        assertFalse(cut.exists());
        assertNull(activity.musicPath);
        assertEquals(1f, activity.extraVolumeAdd, 0f);
    }
}
