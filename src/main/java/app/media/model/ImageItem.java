package app.media.model;

/**
 * One screenshot row of the grid, or an ad slot when isAd is set.
 */
public class ImageItem {
    public boolean isAd;
    public boolean selected;
    public String id;
    public String name;
    public String resolution;
    public long size;
    public String path;
    public long dateModified;

    public ImageItem(boolean isAd) {
        this.isAd = isAd;
    }

    public ImageItem(String name, String resolution, long size, String path, long dateModified) {
        this.name = name;
        this.resolution = resolution;
        this.size = size;
        this.path = path;
        this.dateModified = dateModified;
    }

    public ImageItem(String id, String name, String resolution, long size, String path, long dateModified) {
        this(name, resolution, size, path, dateModified);
        this.id = id;
    }
}
