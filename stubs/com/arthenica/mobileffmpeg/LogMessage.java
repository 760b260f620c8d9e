// Stand-in for com.arthenica.mobileffmpeg.LogMessage (mobile-ffmpeg 4.x): one line of ffmpeg's
// output, as given to the LogCallback.
package com.arthenica.mobileffmpeg;

public class LogMessage {
    private final String text;

    LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
