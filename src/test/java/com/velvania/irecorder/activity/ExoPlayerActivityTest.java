/*
 * Plays short generated mp4 files in the ExoPlayer screen under Robolectric with native graphics.
 * Before each test an H.264 decoder is registered; the activity is then started with the extras
 * edit_video (a file path) and title, and playback is driven with Screens.runUntil. The tests
 * check the player registered in PlayerManager under key 4097, the orientation toggle, the
 * position kept over pause, save and recreate, the rating dialog at the end, and that the player
 * is removed once the activity leaves or fails.
 */
package com.velvania.irecorder.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;

import app.rating.ads.RateDialogManager;
import app.screen.recorder.player.PlayerManager;
import testutil.Media;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExoPlayerActivityTest {

    /** A short real mp4 from ffmpeg's test sources, made once under target/media. */
    static File video(String name, String src, String size, int seconds) {
        // For video("a.mp4", "testsrc", "160x120", 1), the input becomes
        // testsrc=size=160x120:rate=10, cut to 1 second with -t 1 and written as yuv420p.
        return Media.make(name, "-f", "lavfi", "-i", src + "=size=" + size + ":rate=10", "-t", "" + seconds, "-pix_fmt", "yuv420p");
    }

    /** Robolectric has no decoders: a pass-through H.264 one lets ExoPlayer play (its frames can't show). */
    @Before
    public void codecs() {
        // The RateDialogManager singleton is cleared so that rating state from an earlier test
        // does not carry over.
        RateDialogManager.instance = null;
        // The codec info advertises video/avc with no profile levels and a single colour format,
        // so a decoder for that type can be found.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("video/avc")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new android.media.MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[]{0x7F420888}).build())
                .build());
        // Each input buffer is copied to the output unchanged; 100_000 is the size of both the
        // input and the output buffers.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }

    static ExoPlayerActivity start(File video, String title) {
        Intent intent = new Intent().putExtra("edit_video", video.getPath()).putExtra("title", title);
        // setup() drives the activity through resume, so the player is already preparing when the
        // activity is returned.
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsWithControlsAndTitleKeepsPositionAndOffersRatingAtTheEnd() throws Exception {
        // Ads are switched on and the rating preferences get a launch count of 1; this test sets
        // these two values before it expects the rating dialog at the end.
        ScreenCaptureApplication.appConfig.adsEnabled = true;
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
                .putInt("android_rate_launch_times", 1).commit();
        ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class,
                new Intent().putExtra("edit_video", video("a.mp4", "testsrc", "160x120", 1).getPath()).putExtra("title", "Clip A"));
        ExoPlayerActivity activity = c.setup().get();
        SimpleExoPlayer player = activity.player;
        assertSame(player, PlayerManager.getInstance().players.get(4097));
        assertEquals("Clip A", ((TextView) activity.findViewById(R.id.title_video)).getText().toString());
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, and the AND is non-zero only when
        // that bit is set.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reaching 400 ms shows the decoder is passing frames through; 1000 is the length of the 1
        // s clip.
        Screens.runUntil(() -> player.getCurrentPosition() >= 400);
        assertEquals(1000, player.getDuration());
        Screens.shot(activity, "exo_player");

        ImageView full = activity.findViewById(R.id.btn_full_screen);
        // Each click switches both the orientation and the icon: landscape with the exit icon,
        // then portrait with the full-screen icon again.
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_fullscreen_exit, shadowOf(full.getDrawable()).getCreatedFromResId());
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_fullscreen, shadowOf(full.getDrawable()).getCreatedFromResId());

        // Pausing stops playback and records the position in resumePosition. saveInstanceState
        // stores it under "resumePosition", and resume carries on from that same position.
        c.pause();
        long paused = player.getCurrentPosition();
        assertFalse(player.getPlayWhenReady());
        assertEquals(paused, activity.resumePosition);
        Bundle saved = new Bundle();
        c.saveInstanceState(saved).resume();
        assertEquals(paused, saved.getLong("resumePosition"));
        assertEquals(paused, player.getCurrentPosition());

        activity.findViewById(R.id.exo_play).performClick();
        // Pressing play runs the clip to STATE_ENDED, and at that point the rating dialog with its
        // btn_rate must be showing.
        Screens.runUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.btn_rate));
        rate.dismiss();

        // The back button finishes the activity and removes its player from PlayerManager.
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(PlayerManager.getInstance().players.get(4097));
    }

    @Test
    public void recreatedPlaysOnFromItsPositionAndAnyDestroyReleasesThePlayer() throws Exception {
        ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class,
                new Intent().putExtra("edit_video", video("a.mp4", "testsrc", "160x120", 1).getPath()).putExtra("title", "Clip A")).setup();
        SimpleExoPlayer first = c.get().player;
        Screens.runUntil(() -> first.getCurrentPosition() >= 400);
        // recreate destroys and rebuilds the activity. The new one must register its player under
        // the same key, go on from past 400 ms and show the title from the same intent.
        c.recreate();
        ExoPlayerActivity again = c.get();
        assertSame(again.player, PlayerManager.getInstance().players.get(4097));
        assertTrue(again.player.getCurrentPosition() >= 400);
        assertEquals("Clip A", ((TextView) again.findViewById(R.id.title_video)).getText().toString());
        // Driving the lifecycle to destroy without pressing back also removes the player.
        c.pause().stop().destroy();
        assertNull(PlayerManager.getInstance().players.get(4097));
    }

    @Test
    public void missingFileBadFileAndPromptOffAllLeaveQuietly() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
                .putInt("android_rate_launch_times", 1).commit();
        // A path with no file behind it finishes the activity at once, and no player is created.
        ExoPlayerActivity missing = start(new File("target/media/none.mp4"), "none");
        assertTrue(missing.isFinishing());
        assertNull(missing.player);

        File bad = new File("target/media/bad.mp4");
        bad.getParentFile().mkdirs();
        // A file that is not a video finishes the activity only once playback fails, so the test
        // waits for isFinishing, and the player must be gone as well.
        java.nio.file.Files.write(bad.toPath(), "not a video".getBytes());
        ExoPlayerActivity broken = start(bad, "bad");
        Screens.runUntil(broken::isFinishing);
        assertNull(PlayerManager.getInstance().players.get(4097));

        // A 2 s portrait clip (120x160, from testsrc2) plays to its end; this time no rating
        // dialog appears and the activity stays open.
        ExoPlayerActivity b = start(video("b.mp4", "testsrc2", "120x160", 2), "Clip B");
        Screens.runUntil(() -> b.player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(2000, b.player.getDuration());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(b.isFinishing());
    }
}
