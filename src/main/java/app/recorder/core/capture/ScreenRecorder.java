package app.recorder.core.capture;

import android.media.projection.MediaProjection;

import app.screen.recorder.capture.callback.RecordStatusCallback;

import java.io.IOException;

/**
 * Records the screen shown through a MediaProjection into an mp4 file: H.264 video from a virtual
 * display, and AAC sound from the microphone or from what other apps play.
 */
public class ScreenRecorder {
    public final Builder builder;
    /**
     * Set by start(). Pause, resume and stop reach the recording through it.
     */
    public RecordingThread recordingThread;

    public ScreenRecorder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Sets up the encoders, the file and the virtual display, then starts encoding. Throws when the
     * video part cannot be set up; a failure of the sound part is reported to the listener with 0.
     */
    public void start() throws IOException {
        if (recordingThread != null) {
            throw new IllegalStateException("The recorder was already started");
        }
        recordingThread = new RecordingThread(builder);
        recordingThread.begin();
    }

    public static class Builder {
        public final String outputPath;
        public int width;
        public int height;
        public int bitRate;
        public int frameRate;
        public AudioType audioType = AudioType.MUTE;
        public MediaProjection mediaProjection;
        public RecordStatusCallback listener;

        public Builder(String outputPath) {
            this.outputPath = outputPath;
        }
    }

    /**
     * Stored in the settings by name. AUDIO captures what other apps play and needs Android 10.
     */
    public enum AudioType {
        MUTE, MIC, AUDIO
    }
}
