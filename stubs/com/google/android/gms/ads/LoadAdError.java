// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK 19.x): the error a
// failed load reports; here always "no fill" (see NoFill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
