/*
 * Prepares a one-stream SoundPool with sonification attributes and starts loading the camera click
 * sound, exposing the pool and sound id for callers that play it.
 */
package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.velvania.app.iscreenrecorder.R;

public class SoundPlayer {
    public SoundPool soundPool = null;
    public int soundId = -1;

    public static SoundPlayer instance = null;

    public SoundPlayer(Context context) {
        AudioAttributes audioAttributes = (new AudioAttributes.Builder())
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();

        // Loading is asynchronous: the id is returned at once, but the sound may not be playable
        // yet.
        soundId = soundPool.load(context, R.raw.camera_click, 1);
    }
}
