// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads SDK 19.x): video settings
// of a native ad request.
package com.google.android.gms.ads;

public final class VideoOptions {
    private final boolean mStartMuted;

    private VideoOptions(boolean startMuted) {
        mStartMuted = startMuted;
    }

    public static final class Builder {
        private boolean mStartMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            mStartMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(mStartMuted);
        }
    }
}
