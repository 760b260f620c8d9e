// Stand-in for com.arthenica.mobileffmpeg.Config (mobile-ffmpeg 4.x): the return codes, the log
// callback that FFmpeg.execute feeds, and the output of the last command.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
    public static final String TAG = "mobile-ffmpeg";

    static volatile LogCallback logCallbackFunction;
    static volatile String lastCommandOutput;

    private Config() {
    }

    public static void enableLogCallback(LogCallback newLogCallback) {
        logCallbackFunction = newLogCallback;
    }

    /**
     * All that the last FFmpeg.execute printed, one line per '\n'.
     */
    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    public static void printLastCommandOutput(int logPriority) {
        String output = getLastCommandOutput();
        if (output != null) {
            Log.println(logPriority, TAG, output);
        }
    }
}
