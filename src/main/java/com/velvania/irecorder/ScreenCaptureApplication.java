/*
 * Sets up app-wide state when the process starts and exposes it through static fields. onCreate
 * publishes the first instance, gets the API service and restores the saved AppState from the
 * save_config preferences. It then asks ApiClient to update with a ConfigSaveCallback and, unless
 * the restored state has adsRemoved set, starts mobile ads and loads interstitial, native and
 * app-open ads. Last it points PrefsHolder at a package-named preferences file and creates the
 * empty openActivities list, so both are unset until onCreate ends.
 */
package com.velvania.irecorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.PreviewShareVideoActivity;
import com.velvania.irecorder.ads.AppOpenManager;

import androidx.multidex.MultiDex;

import com.google.gson.Gson;

import app.recorder.AppUtils;
import app.recorder.media.PrefsHolder;
import app.ui.callbacks.BaseActivity;
import app.recorder.config.AppState;
import app.config.remote.ApiClient;
import app.config.remote.ConfigApi;
import app.recorder2.ConfigSaveCallback;
import app.recorder2.NativeAdLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenCaptureApplication extends Application {

    public int mainScreenLaunches = 0;
    public Bitmap thumbnail;
    public File outputFile;

    public static ScreenCaptureApplication instance;
    public static ConfigApi apiService;
    public static AppState appConfig = new AppState();
    /**
     * Null until the end of onCreate, so code that reads it earlier sees null.
     */
    public static List<BaseActivity> openActivities;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes from secondary dex files can
        // load when onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first call sets instance; later calls keep the existing one.
        if (ScreenCaptureApplication.instance == null) {
            synchronized (ScreenCaptureApplication.class) {
                ScreenCaptureApplication.instance = this;
            }
        }
        apiService = ApiClient.getApiService();

        // load config to local
        AppState config = null;
        Gson configParser = new Gson();
        String fromJson = this.getSharedPreferences("save_config", Context.MODE_PRIVATE)
                .getString("app_config", null);
        // A missing key and a string Gson cannot parse both fall back to a default AppState, so
        // startup continues either way.
        if (fromJson == null) {
            config = new AppState();
        } else {
            try {
                config = configParser.fromJson(fromJson, AppState.class);
            } catch (Exception e) {
                e.printStackTrace();
                config = new AppState();
            }
        }
        appConfig = config;
        String appId = getPackageName();
        ApiClient.update(appId, new ConfigSaveCallback(this));
        // The check reads the state restored above, so with adsRemoved true no ads are initialized
        // or loaded.
        if (!appConfig.adsRemoved) {
            MobileAds.initialize(this);
            String interstitialAdUnit = getString(R.string.lib_crs_admob_full_id);
            //inter ads
            AppUtils.initInterstitialAd(this, interstitialAdUnit);
            //native ads
            String nativeAdUnit = getString(R.string.lib_crs_admob_native_id);
            AdLoader.Builder builder = new AdLoader.Builder(this, nativeAdUnit);
            builder.forUnifiedNativeAd(NativeAdLoadListener.INSTANCE);
            AdLoader adLoader = builder.build();
            // The count of 1 asks for one native ad, delivered to NativeAdLoadListener.INSTANCE.
            adLoader.loadAds(new AdRequest.Builder().build(), 1);
            // The instance is not stored; isAdAllowedOn allows app-open ads only on
            // PreviewShareVideoActivity.
            new AppOpenManager(this) {
                @Override
                public boolean isAdAllowedOn(Activity activity) {
                    if (activity instanceof PreviewShareVideoActivity)
                        return true;
                    else
                        return false;

                }
            };
        }
        PrefsHolder.getInstance().preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        openActivities = new ArrayList<>();
    }
}
