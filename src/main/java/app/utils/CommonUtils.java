/*
 * Static helpers for dates, string joins, file checks, media deletion, formatted logging and
 * SharedPreferences writes; none of them keeps state.
 */
package app.utils;

import android.content.Context;
import android.util.Log;

import app.recorder.media.RecorderUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small shared string, file, preference and log helpers.
 */
public class CommonUtils {
    /**
     * SimpleDateFormat is not thread-safe, so a shared format must not be passed in from several
     * threads at once.
     */
    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static long currentTime() {
        return new Date().getTime();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Changes the caller's builder as well as returning its full text.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder prefixBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    // Deletes the file and then its MediaStore row
    public static void removeMediaFile(String path, Context context, String mediaPath) {
        // The delete result is ignored, so the MediaStore row is removed even when the file was
        // already gone.
        new File(path).delete();
        RecorderUtils.deleteMediaStoreEntry(context.getContentResolver(), mediaPath);
    }

    /**
     * String.format throws IllegalFormatException when args don't match the format; priority is a
     * Log level such as Log.DEBUG.
     */
    public static void logFormatted(String format, Object[] args, String tag, int priority) {
        Log.println(priority, tag, String.format(format, args));
    }

    public static void putInt(Context context, String file, int mode, String key, int value) {
        // apply writes to disk in the background and reports no failure, though readers of the
        // same preferences see the value at once.
        context.getSharedPreferences(file, mode).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String file, int mode, String key, String value) {
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }
}
