package app.media.model;

/**
 * One recorded video row of the list. dateModified is in seconds, duration in milliseconds.
 */
public class VideoItem {
    public String id;
    public String path;
    public String displayName;
    public String resolution;
    public long duration;
    public long size;
    public long dateModified;
    public boolean selected;

    public VideoItem(String displayName, long duration, String path, String resolution, long size, long dateModified) {
        this.displayName = displayName;
        this.duration = duration;
        this.path = path;
        this.resolution = resolution;
        this.size = size;
        this.dateModified = dateModified;
    }

    public VideoItem(String id, String path, String displayName, long duration, String resolution, long size, long dateModified) {
        this(displayName, duration, path, resolution, size, dateModified);
        this.id = id;
    }
}
