// Part of the Google Mobile Ads stand-in (no class of the real SDK): every ad load ends here, with
// "no fill" reported on the main thread, as the SDK reports load results.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /** Tells the listener, if any, of "no fill" on the main thread. */
    static void report(final AdListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(error());
                }
            });
        }
    }

    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
