/*
 * Checks three helpers. Duration formatting adds an hours field only when one is needed. Elapsed
 * seconds are parsed from a speed progress line, with a fallback for any other line. HD preset
 * sizes are measured on a 320 by 640 dp mdpi screen.
 */
package app.recorder.media;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * At mdpi one dp is one pixel, so the screen is 320 by 640 pixels, which the preset assertions
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class RecorderUtilsTest {

    @Test
    public void durationsShowHoursOnlyWhenPresent() {
        // 65000 ms is 65 s, giving 01:05 with zero-padded minutes; 3725000 ms is 3725 s, or 1 h 2
        // min 5 s, giving 1:02:05 with an unpadded hour.
        assertEquals("01:05", RecorderUtils.formatDuration(65000));
        assertEquals("1:02:05", RecorderUtils.formatDuration(3725000));
    }

    @Test
    public void speedLinesGiveSecondsAndOtherLinesTheFallback() {
        // time=00:01:02.50 gives 62 whole seconds with the fraction dropped; a line without the
        // field returns the last argument, 7.
        assertEquals(62, RecorderUtils.parseSpeedSeconds("frame=1 time=00:01:02.50 speed=1x", 100, 7));
        assertEquals(7, RecorderUtils.parseSpeedSeconds("Stream mapping:", 100, 7));
    }

    @Test
    public void presetZeroIsTheShortSideAndOthersAreFixed() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Preset 0 follows orientation: the short side, 320, in portrait and the long side, 640,
        // in landscape. Preset 1 is fixed at 720, and preset 6 returns 0.
        assertEquals(320, RecorderUtils.getHdPresetSize(wm, 0, Configuration.ORIENTATION_PORTRAIT));
        assertEquals(640, RecorderUtils.getHdPresetSize(wm, 0, Configuration.ORIENTATION_LANDSCAPE));
        assertEquals(720, RecorderUtils.getHdPresetSize(wm, 1, Configuration.ORIENTATION_PORTRAIT));
        assertEquals(0, RecorderUtils.getHdPresetSize(wm, 6, Configuration.ORIENTATION_PORTRAIT));
    }
}
