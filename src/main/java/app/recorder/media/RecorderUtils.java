/*
 * Static helpers for a screen recorder: formatting and reading video durations, removing
 * MediaStore rows, pulling progress out of log lines, picking output resolutions and vibrating.
 * Resolution work comes in four parallel tiers, each with an isAtLeast screen check, a preset
 * method that maps a list position to a short-side size, and a scale method that maps the same
 * position to a long-side size. In every tier, position k picks the same base size in both the
 * preset and the scale method. The class keeps no mutable state, and each method queries the
 * display, metadata or system service it needs on every call.
 */
package app.recorder.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecorderUtils {

	/**
	 * Relative directory that ends with a separator, so a file name can be appended directly.
	 */
	public static final String SCREENSHOT_DIR =
		"TSRecorder" + File.separator + "Screenshots" + File.separator;
	/**
	 * Single-character strings; "." is among them, so an extension dot would match as well.
	 */
	public static final String[] ILLEGAL_FILE_CHARS = new String[]{ "%", "/", "#", "^", ":", "?", ",", "*", "." };
	/**
	 * Captures the run of digits, letters, underscores and colons after "time="; a dot ends the
	 * match, so "time=00:01:05.40" captures "00:01:05".
	 */
	public static final Pattern SPEED_TIME_PATTERN = Pattern.compile("time=([\\d\\w:]+)");

	/**
	 * Hours appear only when nonzero and are neither padded nor wrapped, while minutes and seconds
	 * are zero-padded to two digits; for example 3725000 ms gives 1:02:05 and 65000 ms gives
	 * 01:05.
	 */
	public static String formatDuration(long millis) {
		long sec = (millis / 1000) % 60;
		long min = (millis / 60000) % 60;
		long hr = (millis / 3600000);
		final String secTxt = (sec < 10) ? "0" + sec : "" + sec;
		final String minTxt = (min < 10) ? "0" + min : "" + min;
		final String hrTxt = "" + hr;
		return hr > 0 ? hrTxt + ":" + minTxt + ":" + secTxt : minTxt + ":" + secTxt;
	}

	/**
	 * Deletes rows in the external files table whose _data column equals the exact path; the
	 * deleted-row count is discarded, so a path with no entry passes silently.
	 */
	public static void deleteMediaStoreEntry(ContentResolver resolver, String absolutePath) {
		resolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{ absolutePath });
	}

	/**
	 * Returns the container's duration in milliseconds. Any failure, such as an unreadable file or
	 * a missing duration value (Integer.valueOf on null throws), is printed and returns 0, so a
	 * caller cannot tell a zero-length video from an error.
	 */
	public static long readVideoDuration(final String absolutePath) {
		final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(absolutePath);
			return Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).longValue();
		} catch(Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			// Release runs on both the success and failure paths; an IOException from release is
			// swallowed so it cannot replace the value already being returned.
			try { retriever.release(); } catch(java.io.IOException e) { }
		}
	}

	// Reads the "time=hh:mm:ss" progress of a log line containing "speed" and returns it in seconds,
	// or the given fallback when the line carries no progress.
	public static long parseSpeedSeconds(String message, long totalSec, long percent) {
		// Lines without "speed" skip the regex entirely and return the fallback.
		if(message.contains("speed")) {
			final Matcher timeMatch = SPEED_TIME_PATTERN.matcher(message);
			if(timeMatch.find()) {
				final String time = String.valueOf(timeMatch.group(1));
				// The captured time must split into at least three numeric fields, or the indexing
				// or Long.parseLong throws out of this method; for example "00:01:05" gives 0 + 60
				// + 5 = 65 seconds.
				String[] hms = time.split(":");
				long sec = TimeUnit.HOURS.toSeconds(Long.parseLong(hms[0] ));
				       sec += TimeUnit.MINUTES.toSeconds(Long.parseLong(hms[1] ));
				       sec += Long.parseLong(hms[2] );
				       // A totalSec of zero makes this division throw ArithmeticException even
				       // though a time was matched.
				       percent = 100 * sec / totalSec;
				return sec;
			}
		}
		return percent;
	}

	/**
	 * Position 0 gives the screen's own short side: the real width in portrait, the real height in
	 * landscape, with system bars included in the real size. Positions 1 to 5 step down through
	 * fixed sizes from 720 to 240, and any other position returns 0.
	 */
	public static int getHdPresetSize(WindowManager windowManager, int position, int orientation) {
		final Point point = new Point();
		windowManager.getDefaultDisplay().getRealSize(point);
		int size = 0;
		switch(position) {
			case 0:
				size = orientation == Configuration.ORIENTATION_PORTRAIT ? point.x : point.y;
				break;
			case 1:
				size = 720;
				break;
			case 2:
				size = 540;
				break;
			case 3:
				size = 480;
				break;
			case 4:
				size = 360;
				break;
			case 5:
				size = 240;
				break;
		}
		return size;
	}

	/**
	 * Same scheme as the HD presets, but the fixed list starts at 1080, so valid positions run
	 * from 0 to 6.
	 */
	public static int getFullHdPresetSize(WindowManager windowManager, int position, int orientation) {
		final Point point = new Point();
		windowManager.getDefaultDisplay().getRealSize(point);
		int size = 0;
		switch(position) {
			case 0:
				size = orientation == Configuration.ORIENTATION_PORTRAIT ? point.x : point.y;
				break;
			case 1:
				size = 1080;
				break;
			case 2:
				size = 720;
				break;
			case 3:
				size = 540;
				break;
			case 4:
				size = 480;
				break;
			case 5:
				size = 360;
				break;
			case 6:
				size = 240;
				break;
		}
		return size;
	}

	/**
	 * Same scheme with the fixed list starting at 1440, so valid positions run from 0 to 7.
	 */
	public static int getQhdPresetSize(WindowManager windowManager, int position, int orientation) {
		final Point point = new Point();
		windowManager.getDefaultDisplay().getRealSize(point);
		int size = 0;
		switch(position) {
			case 0:
				size = orientation == Configuration.ORIENTATION_PORTRAIT ? point.x : point.y;
				break;
			case 1:
				size = 1440;
				break;
			case 2:
				size = 1080;
				break;
			case 3:
				size = 720;
				break;
			case 4:
				size = 540;
				break;
			case 5:
				size = 480;
				break;
			case 6:
				size = 360;
				break;
			case 7:
				size = 240;
				break;
		}
		return size;
	}

	/**
	 * Same scheme with the fixed list starting at 2160, so valid positions run from 0 to 8; for
	 * example position 3 gives 1080.
	 */
	public static int getUhdPresetSize(WindowManager windowManager, int position, int orientation) {
		final Point point = new Point();
		windowManager.getDefaultDisplay().getRealSize(point);
		int size = 0;
		switch(position) {
			case 0:
				size = orientation == Configuration.ORIENTATION_PORTRAIT ? point.x : point.y;
				break;
			case 1:
				size = 2160;
				break;
			case 2:
				size = 1440;
				break;
			case 3:
				size = 1080;
				break;
			case 4:
				size = 720;
				break;
			case 5:
				size = 540;
				break;
			case 6:
				size = 480;
				break;
			case 7:
				size = 360;
				break;
			case 8:
				size = 240;
				break;
		}
		return size;
	}

	// Scales the preset size by the screen's aspect ratio, rounded down to an even number.
	public static int scaleToHdTier(final int width, final int height, final int presetSize, final int orientation) {
		float ratio;
		// When no case matches, for example presetSize 0 or an out-of-range value, the long side
		// is returned unchanged: the height in portrait, the width otherwise.
		int newSize = orientation == Configuration.ORIENTATION_PORTRAIT ? height : width;
		// The ratio is always the larger dimension over the smaller, so it is at least 1 in either
		// orientation.
		if(height > width) {
			ratio = (float) height / (float) width;
		} else {
			ratio = (float) width / (float) height;
		}
		// Case k uses the same base size that getHdPresetSize gives for position k, so the pair
		// yields a short side and a matching long side.
		switch(presetSize) {
			case 1:
				newSize = Math.round(ratio * 720);
				// Math.round on an int only widens it to float and back, so this step just
				// subtracts 1 from an odd value.
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 2:
				newSize = Math.round(ratio * 540);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 3:
				// Example: 1080x2280 gives a ratio of 2.111; times 480 that is 1013.3, which
				// rounds to 1013, is odd and becomes 1012.
				newSize = Math.round(ratio * 480);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 4:
				newSize = Math.round(ratio * 360);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 5:
				newSize = Math.round(ratio * 240);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
		}
		return newSize;
	}

	/**
	 * Same computation with bases from 1080 down to 240, matching the Full HD preset positions 1
	 * to 6; for example 1080x2340 with presetSize 1 gives 2.1667 × 1080 = 2340.
	 */
	public static int scaleToFullHdTier(final int width, final int height, final int presetSize, final int orientation) {
		float ratio;
		int newSize = orientation == Configuration.ORIENTATION_PORTRAIT ? height : width;
		if(height > width) {
			ratio = (float) height / (float) width;
		} else {
			ratio = (float) width / (float) height;
		}
		switch(presetSize) {
			case 1:
				newSize = Math.round(ratio * 1080);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 2:
				newSize = Math.round(ratio * 720);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 3:
				newSize = Math.round(ratio * 540);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 4:
				newSize = Math.round(ratio * 480);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 5:
				newSize = Math.round(ratio * 360);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 6:
				newSize = Math.round(ratio * 240);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
		}
		return newSize;
	}

	/**
	 * Same computation with bases from 1440 down to 240, matching the QHD preset positions 1 to 7.
	 */
	public static int scaleToQhdTier(final int width, final int height, final int presetSize, final int orientation) {
		float ratio;
		int newSize = orientation == Configuration.ORIENTATION_PORTRAIT ? height : width;
		if(height > width) {
			ratio = (float) height / (float) width;
		} else {
			ratio = (float) width / (float) height;
		}
		switch(presetSize) {
			case 1:
				newSize = Math.round(ratio * 1440);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 2:
				newSize = Math.round(ratio * 1080);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 3:
				newSize = Math.round(ratio * 720);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 4:
				newSize = Math.round(ratio * 540);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 5:
				newSize = Math.round(ratio * 480);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 6:
				newSize = Math.round(ratio * 360);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 7:
				newSize = Math.round(ratio * 240);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
		}
		return newSize;
	}

	/**
	 * Same computation with bases from 2160 down to 240, matching the UHD preset positions 1 to 8;
	 * for example 1440x3200 with presetSize 2 gives 2.2222 × 1440 = 3200.
	 */
	public static int scaleToUhdTier(final int width, final int height, final int presetSize, final int orientation) {
		float ratio;
		int newSize = orientation == Configuration.ORIENTATION_PORTRAIT ? height : width;
		if(height > width) {
			ratio = (float) height / (float) width;
		} else {
			ratio = (float) width / (float) height;
		}
		switch(presetSize) {
			case 1:
				newSize = Math.round(ratio * 2160);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 2:
				newSize = Math.round(ratio * 1440);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 3:
				newSize = Math.round(ratio * 1080);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 4:
				newSize = Math.round(ratio * 720);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 5:
				newSize = Math.round(ratio * 540);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 6:
				newSize = Math.round(ratio * 480);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 7:
				newSize = Math.round(ratio * 360);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
			case 8:
				newSize = Math.round(ratio * 240);
				newSize = Math.round(newSize) % 2 == 0 ? Math.round(newSize) : Math.round(newSize) - 1;
				break;
		}
		return newSize;
	}

	/**
	 * Tests the short side against 1080: the real width when the configuration is portrait, the
	 * real height otherwise. The display is read through the context's window service.
	 */
	public static boolean isAtLeastFullHd(WindowManager windowManager, Context context) {
		final DisplayMetrics dm = new DisplayMetrics();
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		final Point point = new Point();
		wm.getDefaultDisplay().getRealSize(point);
		final int width = point.x;
		final int height = point.y;
		final int orientation = context.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			return width >= 1080;
		} else {
			return height >= 1080;
		}
	}

	/**
	 * Same short-side test against 1440, reading the display through the given windowManager.
	 */
	public static boolean isAtLeastQhd(WindowManager windowManager, Context context) {
		final Point point = new Point();
		windowManager.getDefaultDisplay().getRealSize(point);
		final int width = point.x;
		final int height = point.y;
		final int orientation = context.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			return width >= 1440;
		} else {
			return height >= 1440;
		}
	}

	/**
	 * Same short-side test against 2160; for example a 1440x3200 screen in portrait returns false.
	 */
	public static boolean isAtLeastUhd(WindowManager windowManager, Context context) {
		final Point point = new Point();
		windowManager.getDefaultDisplay().getRealSize(point);
		final int width = point.x;
		final int height = point.y;
		final int orientation = context.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			return width >= 2160;
		} else {
			return height >= 2160;
		}
	}

	/**
	 * Returns silently when no vibrator service exists. From API 26 it plays a one-shot effect at
	 * the default amplitude; older versions use the duration-only call.
	 */
	public static void vibrate(Context context, long ms) {
		final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator == null) return;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			vibrator.vibrate(ms);
		}
	}
}
