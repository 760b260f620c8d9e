// Stand-in for com.arthenica.mobileffmpeg.Config (mobile-ffmpeg 4.x): the return codes, the log
// callback that FFmpeg.execute feeds, and the output of the last command.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_CANCEL = 255;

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
}
