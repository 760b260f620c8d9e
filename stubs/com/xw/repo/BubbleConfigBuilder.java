// Stand-in for com.xw.repo.BubbleConfigBuilder (BubbleSeekBar 3.x): collects the seek bar's settings;
// build() applies them to the bar.
package com.xw.repo;

/**
 * Holds seek bar settings that start as copies of the bar's current ones, since the constructor
 * calls copyConfigTo. Chained setters change them, with text sizes turned from sp to pixels at
 * once, and build() hands them to the bar's config. This stub offers only some of the library
 * builder's options.
 */
public class BubbleConfigBuilder {
    final BubbleSeekBar bubbleSeekBar;
    float min;
    float max;
    float progress;
    int sectionCount;
    int trackColor;
    int secondTrackColor;
    int thumbColor;
    int sectionTextColor;
    int sectionTextSize;
    int bubbleColor;
    int bubbleTextSize;
    int bubbleTextColor;
    boolean seekStepSection;
    boolean touchToSeek;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar) {
        this.bubbleSeekBar = bubbleSeekBar;
        bubbleSeekBar.copyConfigTo(this);
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public BubbleConfigBuilder sectionCount(int count) {
        this.sectionCount = count;
        return this;
    }

    public BubbleConfigBuilder trackColor(int color) {
        this.trackColor = color;
        return this;
    }

    public BubbleConfigBuilder secondTrackColor(int color) {
        this.secondTrackColor = color;
        return this;
    }

    public BubbleConfigBuilder thumbColor(int color) {
        this.thumbColor = color;
        return this;
    }

    public BubbleConfigBuilder sectionTextColor(int color) {
        this.sectionTextColor = color;
        return this;
    }

    /**
     * @param size text size in sp
     */
    public BubbleConfigBuilder sectionTextSize(int size) {
        this.sectionTextSize = bubbleSeekBar.sp2px(size);
        return this;
    }

    public BubbleConfigBuilder bubbleColor(int color) {
        this.bubbleColor = color;
        return this;
    }

    /**
     * @param size text size in sp
     */
    public BubbleConfigBuilder bubbleTextSize(int size) {
        this.bubbleTextSize = bubbleSeekBar.sp2px(size);
        return this;
    }

    public BubbleConfigBuilder bubbleTextColor(int color) {
        this.bubbleTextColor = color;
        return this;
    }

    /**
     * Dragging moves the thumb from section to section only.
     */
    public BubbleConfigBuilder seekStepSection() {
        this.seekStepSection = true;
        return this;
    }

    /**
     * A touch anywhere on the track moves the thumb there.
     */
    public BubbleConfigBuilder touchToSeek() {
        this.touchToSeek = true;
        return this;
    }

    public void build() {
        bubbleSeekBar.config(this);
    }
}
