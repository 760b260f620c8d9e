/*
 * Robolectric shadow of MediaMetadataRetriever that answers duration, audio and video presence,
 * and frame size of real files by running ffprobe through Media. It does so only for keys where
 * the stock shadow has no value. setDataSource(String) must come before extractMetadata, because
 * the path it records is the one probed. install() separately hooks ShadowMediaPlayer so that
 * preparing an existing file reports its ffprobe duration.
 */
package testutil;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The device's media reader for tests: MediaMetadataRetriever answers duration, audio/video presence
 * and size of real files from ffprobe (use with @Config(shadows = FfprobeRetriever.class)), and
 * install() lets MediaPlayer prepare any real file with its ffprobe duration.
 */
@Implements(MediaMetadataRetriever.class)
public class FfprobeRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        // Only this String overload records the path; the other setDataSource overloads leave it
        // unchanged.
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        // Values registered with the stock shadow win; ffprobe runs only when a path was set and
        // it names an existing regular file.
        if (value != null || path == null || !new File(path).isFile()) return value;
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                double s = Media.seconds(path);
                // Seconds become whole milliseconds, so 2.4996 s gives "2500", while the -1 that
                // Media.seconds returns for an unreadable file gives null.
                return s < 0 ? null : String.valueOf(Math.round(s * 1000));
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return Media.probe(path, "stream=codec_type").contains("audio") ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return Media.probe(path, "stream=codec_type").contains("video") ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                // Media.probe gives one line per stream, so this takes the value of the first
                // stream ffprobe lists.
                return Media.probe(path, "stream=width").split("\n")[0];
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return Media.probe(path, "stream=height").split("\n")[0];
            default:
                return null;
        }
    }

    /** MediaPlayer.setDataSource(path) of an existing file prepares with the file's duration. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // DataSource holds the path in its private dataSource field; if reflection fails,
                // the provider answers null.
                Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                String p = (String) f.get(source);
                double s = new File(p).isFile() ? Media.seconds(p) : -1;
                return s < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) Math.round(s * 1000), 0);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        });
    }
}
