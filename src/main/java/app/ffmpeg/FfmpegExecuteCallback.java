package app.ffmpeg;

/**
 * Called on the main thread by FFmpegTask when an ffmpeg command ends, with its return code
 * (0 success, 255 cancelled) and its output.
 */
public interface FfmpegExecuteCallback {
    void onComplete(int rc, String output);
}
