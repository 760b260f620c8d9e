/*
 * Relative folder paths under DCIM for screen recordings and screenshots, both inside one shared
 * parent folder.
 */
package app.storage;

import android.os.Environment;

public class StoragePaths {
    public static final String recorderDir = Environment.DIRECTORY_DCIM + "/TSRecorder/ScreenRecorder";
    public static final String screenshotsDir = Environment.DIRECTORY_DCIM + "/TSRecorder/Screenshots";
}
