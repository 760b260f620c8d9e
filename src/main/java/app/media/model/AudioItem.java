package app.media.model;

/**
 * One song of the music picker. duration is in milliseconds.
 */
public class AudioItem {
    public String title;
    public String artist;
    public String path;
    public String albumArt;
    public long duration;
    public long size;
    public boolean playing;
}
