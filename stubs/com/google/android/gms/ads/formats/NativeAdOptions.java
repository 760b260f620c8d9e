// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads SDK 19.x):
// settings of a native ad request.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private final VideoOptions mVideoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        mVideoOptions = videoOptions;
    }

    public static final class Builder {
        private VideoOptions mVideoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            mVideoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(mVideoOptions);
        }
    }
}
