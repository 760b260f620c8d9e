/*
 * Keeps at most one app-open ad in memory and tries to show it each time the app returns to the
 * foreground. The constructor registers this object for activity lifecycle callbacks and starts
 * the first load. onActivityStarted and onActivityStopped keep a count of started activities, and
 * only the step from zero to one calls showAdIfAvailable. The load callback and the show path
 * share appOpenAd and loadTime; an expired ad is dropped and a new load begins instead of a show.
 * isShowingAd is static, so every instance reads the same flag.
 */
package com.velvania.irecorder.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.velvania.app.iscreenrecorder.R;

import app.rating.ads.AppOpenAdCallback;

/**
 * Loads an app-open ad and shows it when the app comes back to the foreground on an activity that
 * isAdAllowedOn accepts. An ad older than four hours is dropped and loaded again.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Four hours is 4 * 3600 * 1000 = 14,400,000 ms, held as a long.
     */
    public static final long AD_EXPIRY_MS = 4 * 3600 * 1000L;

    public static boolean isShowingAd = false;

    public final Application application;
    public AppOpenAd appOpenAd = null;
    public long loadTime = 0;
    public boolean isLoading = false;
    /**
     * Activities between onStart and onStop; zero means none of the app's activities is visible.
     */
    public int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public boolean isAdAllowedOn(Activity activity) {
        return true;
    }

    public boolean isAdAvailable() {
        // An ad loaded at time T stays available while now - T is below AD_EXPIRY_MS; one loaded
        // 14,399,999 ms ago still counts, one loaded 14,400,000 ms ago does not.
        return appOpenAd != null && System.currentTimeMillis() - loadTime < AD_EXPIRY_MS;
    }

    public void loadAd() {
        // Stops overlapping requests and the replacement of a fresh ad. Both callbacks clear
        // isLoading, so after a failed load the next call tries again.
        if (isLoading || isAdAvailable()) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(application, application.getString(R.string.lib_crs_admob_open_id),
                new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        isLoading = false;
                        appOpenAd = ad;
                        loadTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError error) {
                        isLoading = false;
                    }
                });
    }

    public void showAdIfAvailable(Activity activity) {
        // Returns without a load or a show while an ad is on screen or the activity is refused.
        if (isShowingAd || !isAdAllowedOn(activity)) {
            return;
        }
        if (!isAdAvailable()) {
            appOpenAd = null;
            loadAd();
            return;
        }
        appOpenAd.show(activity, new AppOpenAdCallback(this));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Going from no started activity to one means the app came to the foreground.
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero. An activity started before registration can stop without having been
        // counted. Without the clamp the count would reach -1, the next start would see -1 instead
        // of 0, and that foreground return would show no ad.
        startedActivities = Math.max(0, startedActivities - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
