/*
 * Exercises the ad code with ads and interstitials switched on in a fresh AppState, where no ad
 * request fills. Before each test, setup binds the Robolectric application as
 * ScreenCaptureApplication.instance, grants storage read, and replaces appConfig, because the ad
 * paths read these statics. The tests cover three things. First, the home screen's banner and
 * interstitial stay unloaded while navigation still works. Second, the native ad loader sets its
 * retry flag and honours an opt-out preference. Third, the AppOpenManager lifecycle callback has
 * its ad replaced by a recording subclass, which shows which activity it is shown over and lets
 * the test drive its full-screen callbacks.
 */
package app.rating.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.activity.MainActivity;
import com.velvania.irecorder.activity.PreviewShareVideoActivity;
import com.velvania.irecorder.ads.AppOpenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.recorder.AppUtils;
import app.recorder.config.AppState;

/** Ads as the config switches them on, through the ad service stand-in, which never fills. */
@RunWith(RobolectricTestRunner.class)
public class AdsNoFillTest {

    private Application app;

    @Before
    public void adsOn() {
        app = RuntimeEnvironment.getApplication();
        // The ad code reaches the app through this static, so it is set before any activity is
        // built.
        ScreenCaptureApplication.instance = (ScreenCaptureApplication) app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ScreenCaptureApplication.appConfig = new AppState();
        ScreenCaptureApplication.appConfig.adsEnabled = true;
        ScreenCaptureApplication.appConfig.interstitialAds = true;
    }

    @Test
    public void homeRequestsItsAdsAndStaysUsableWithTheBannerHidden() {
        // The interstitial holder is created at application start, so it already exists before any
        // activity.
        assertNotNull("the app start set up the interstitial", AppUtils.interstitialAd);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout banner = activity.findViewById(R.id.ad_view);
        // The banner slot holds a single ad view. After the empty response that child is hidden,
        // not removed.
        assertEquals(1, banner.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        // No request fills, so the interstitial stays unloaded.
        assertFalse(AppUtils.interstitialAd.interstitialAd.isLoaded());

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.findViewById(R.id.setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings tab is page index 2 of the view pager, which shows that navigation works
        // with no ad loaded.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // Premium users get no banner.
        ScreenCaptureApplication.appConfig.premium = true;
        MainActivity premium = Robolectric.buildActivity(MainActivity.class).setup().get();
        // premium is read when the activity is built, so the new activity's banner slot gets no
        // child at all.
        assertEquals(0, ((FrameLayout) premium.findViewById(R.id.ad_view)).getChildCount());
    }

    @Test
    public void aNativeAdThatIsNotFilledIsAskedForOnceMore() {
        // The activity is built without setup, so only the object exists to serve as the loader's
        // context.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // Constructing the loader starts its request at once, which is why it is already loading
        // before any idle.
        NativeAdLoader loader = new NativeAdLoader(activity, "unit", 0, null, false, false, null);
        assertTrue(loader.adLoader.isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the empty response is processed, the retry flag is set and the loader is no longer
        // loading.
        assertTrue(loader.retryPending);
        assertFalse(loader.adLoader.isLoading());

        // commit writes synchronously, so a loader built next sees never_show_exit_dialog as true,
        // skips building its request and leaves adLoader null.
        AppUtils.getRatePrefs(activity).edit().putBoolean("never_show_exit_dialog", true).commit();
        assertNull(new NativeAdLoader(activity, "unit", 0, null, false, false, null).adLoader);
    }

    @Test
    public void theAppOpenAdShowsOnlyOverTheRecordingPreview() throws Exception {
        AppOpenManager manager = null;
        // The manager is found among the application's registered lifecycle callbacks by reading
        // the platform field through reflection; the loop keeps the last match.
        for (Object callback : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            if (callback instanceof AppOpenManager) {
                manager = (AppOpenManager) callback;
            }
        }
        // Lets the request made at registration come back empty, which clears isLoading.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the stand-in did not fill the first request", manager.isLoading);
        final List<Activity> shownOver = new ArrayList<>();
        final List<FullScreenContentCallback> callbacks = new ArrayList<>();
        // The subclass's show only records the activity and callback, so the test can fire the
        // full-screen callbacks by hand.
        manager.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity, FullScreenContentCallback callback) {
                shownOver.add(activity);
                callbacks.add(callback);
            }
        };
        // A load time of now makes the ad count as fresh. isShowingAd is static, so it is cleared
        // here so that it cannot block the show.
        manager.loadTime = System.currentTimeMillis();
        AppOpenManager.isShowingAd = false;

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping the home screen must not show the ad.
        home.pause().stop();
        assertTrue(shownOver.isEmpty());

        File video = File.createTempFile("clip", ".mp4");
        PreviewShareVideoActivity preview = Robolectric.buildActivity(PreviewShareVideoActivity.class,
                new Intent(app, PreviewShareVideoActivity.class).putExtra("edit_video", video.getPath())).setup().get();
        // Starting the preview activity shows the ad exactly once, over that activity.
        assertEquals(1, shownOver.size());
        assertSame(preview, shownOver.get(0));

        callbacks.get(0).onAdShowedFullScreenContent();
        assertTrue(AppOpenManager.isShowingAd);
        // Dismissal clears the showing flag and drops the used ad. The manager then makes a new
        // request, which comes back empty after the idle, so it is not loading.
        callbacks.get(0).onAdDismissedFullScreenContent();
        assertFalse(AppOpenManager.isShowingAd);
        assertNull(manager.appOpenAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLoading);
        assertFalse(preview.isFinishing());
    }
}
