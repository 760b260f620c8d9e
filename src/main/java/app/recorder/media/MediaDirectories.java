package app.recorder.media;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders under the external storage root.
 */
public class MediaDirectories {
    public static void ensureExists() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TSRecorder";
        new File(root, "ScreenRecorder").mkdirs();
        new File(root, "Screenshots").mkdirs();
    }
}
