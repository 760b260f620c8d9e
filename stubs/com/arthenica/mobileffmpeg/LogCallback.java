// Stand-in for com.arthenica.mobileffmpeg.LogCallback (mobile-ffmpeg 4.x): receives each line
// ffmpeg prints while a command runs.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
