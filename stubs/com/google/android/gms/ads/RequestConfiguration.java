// Stand-in for com.google.android.gms.ads.RequestConfiguration (Google Mobile Ads SDK 19.x): the
// settings kept for ad requests (only the content rating is used).
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_T = "T";

    private final String mMaxAdContentRating;

    private RequestConfiguration(String maxAdContentRating) {
        mMaxAdContentRating = maxAdContentRating;
    }

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(mMaxAdContentRating);
    }

    public static class Builder {
        private String mMaxAdContentRating = "";

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            mMaxAdContentRating = maxAdContentRating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mMaxAdContentRating);
        }
    }
}
