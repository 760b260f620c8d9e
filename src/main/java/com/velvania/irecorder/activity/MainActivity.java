/*
 * Back presses peel off HomeFragment state one layer at a time before offering an exit dialog. An
 * intent carrying action=setting selects the settings tab, either through the openSettingsTab flag
 * on a new HomeFragment in onCreate or directly on the existing one in onNewIntent. onCreate also
 * sets up the rate-app helper, reattaches to a running floating control service, and, with storage
 * read permission, may show an interstitial and the rate dialog. The static isVisible flag is true
 * between the end of creation and destruction.
 */
package com.velvania.irecorder.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.media.ui.ImageAdapter;
import app.media.ui.VideoAdapter;
import app.dialog.ExitDialogFragment;
import app.screen.ui.HomeFragment;
import app.rating.ads.RateAppInitializer;
import app.rating.ads.RateDialogManager;
import app.rating.ads.RateResultCallback;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.MainRateAppListener;
import app.recorder.AppUtils;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.service.FloatingControlService;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

/**
 * Hosts HomeFragment in R.id.root. It also starts the floating control service once the overlay
 * and listed runtime permissions are granted.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so it is shared by the whole process and reflects whichever instance last ran
     * onCreate or onDestroy.
     */
    public static boolean isVisible = false;


    /**
     * Runtime permissions that must all be granted, together with overlay permission, before the
     * service is started on Android 6 and later.
     */
    public final String[] permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO" };
    /**
     * Set from the launching intent and handed to HomeFragment before it is added.
     */
    public boolean openSettingsAction;

    @Override
    public void onBackPressed() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.root);
        // Order matters: an open menu closes first, then selection mode ends, and only then does
        // the exit dialog appear, one step per press.
        if(fragment instanceof HomeFragment){
            HomeFragment homeFragment = (HomeFragment) fragment;
            if((homeFragment.menuView!=null && homeFragment.menuView.getVisibility() == View.VISIBLE)){
                homeFragment.hideMenu();
            }
            else if(homeFragment.imageSelectionMode || homeFragment.videoSelectionMode){
                homeFragment.exitSelectionMode();
            }
            else {
                ExitDialogFragment dialogFragment = ExitDialogFragment.newInstance(new ExitDialogFragment.ExitDialogListener() {
                    @Override
                    public void onExit() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialogFragment.exitButtonText = getString(R.string.lib_core_tap_to_exit);
                dialogFragment.cancelButtonText = getString(R.string.cancel);
                dialogFragment.title = getString(R.string.lib_crs_exit_app);
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                Objects.requireNonNull(fragmentManager);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(dialogFragment, ExitDialogFragment.class.getSimpleName());
                // commitAllowingStateLoss lets the dialog be added even after state was saved,
                // where commit would throw IllegalStateException; the cost is that the dialog may
                // be lost on recreation.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        else {
            // Any other fragment in R.id.root, or none, goes straight to the exit dialog.
            ExitDialogFragment dialogFragment = ExitDialogFragment.newInstance(new ExitDialogFragment.ExitDialogListener() {
                @Override
                public void onExit() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            dialogFragment.exitButtonText = getString(R.string.lib_core_tap_to_exit);
            dialogFragment.cancelButtonText = getString(R.string.cancel);
            dialogFragment.title = getString(R.string.lib_crs_exit_app);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(dialogFragment, ExitDialogFragment.class.getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();



        }
    }

    @Override
    public void onDestroy() {
        // The adapters keep selection mode in static fields, so they are reset here; otherwise the
        // next MainActivity would start in selection mode.
        VideoAdapter.selectionMode = false;
        ImageAdapter.selectionMode = false;
        super.onDestroy();
        isVisible = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only an extra named action whose value equals setting triggers this; other intents just
        // go to super.
        if (intent != null && intent.getExtras() != null &&
                intent.getExtras().containsKey("action") && intent.getExtras().get("action").equals("setting")) {
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.root);
            if (fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.binding.bottomNavigation.setSelectedItemId(R.id.setting);
                // The nav item and pager page 2 are set together so both show the settings page.
                homeFragment.binding.viewPager.setCurrentItem(2);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null &&
                intent.getExtras().containsKey("action") && intent.getExtras().get("action").equals("setting")) {
            openSettingsAction = true;
        }

        // A completed rating finishes this activity.
        RateAppInitializer.RateAppBuilder rateAppBuilder = new RateAppInitializer.RateAppBuilder(this, getString(R.string.lib_crs_admob_native_id), new RateResultCallback() {
            @Override
            public void onRated() {
                finish();
            }
        });
        // skipAds follows the premium flag, and the native ad is off either way.
        rateAppBuilder.skipAds = ScreenCaptureApplication.appConfig.premium;
        rateAppBuilder.showNative = false;
        new RateAppInitializer(rateAppBuilder, null);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.openSettingsTab = openSettingsAction;
        // replace runs on every creation, including recreation after a configuration change, so a
        // new HomeFragment takes R.id.root each time.
        fragmentTransaction.replace(R.id.root, homeFragment, null);
        fragmentTransaction.commit();

        // Below Android 6 permissions are granted at install and there is no overlay check, so the
        // service starts without conditions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this) && AppUtils.hasPermissions(this, permissions)) {
                startService(new Intent(MainActivity.this, FloatingControlService.class));
            }
        } else {
            startService(new Intent(MainActivity.this, FloatingControlService.class));
        }

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean found = false;
        // Since Android 8 getRunningServices lists only the caller's own services, which is enough
        // to find FloatingControlService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingControlService.class.getName().equals(service.service.getClassName())) {
                found = true;
                break;
            }
        }
        // requireNonNull throws if the service is listed as running but its singleton is not set.
        // If its floating button was removed, setupViews rebuilds it.
        if (found) {
            FloatingControlService floatingControlService = FloatingControlService.getInstance();
            Objects.requireNonNull(floatingControlService);
            FloatingControlService.current = floatingControlService;
            if (floatingControlService.floatButtonRemoved) {
                FloatingControlService.getInstance().setupViews();
            }
        }
        isVisible = true;
        // The interstitial and the launch counter both depend on READ_EXTERNAL_STORAGE, so
        // creations without it are not counted.
        if (AppUtils.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            if (ScreenCaptureApplication.appConfig.adsEnabled && !ScreenCaptureApplication.appConfig.premium) {
                AppUtils.showInterstitial();
            }
            // mainScreenLaunches lives on the application object, so it counts creations across
            // activity instances for the whole process. The rate dialog is considered only when it
            // equals exactly 2.
            ScreenCaptureApplication.instance.mainScreenLaunches++;
            // First counted creation makes it 1 and skips; the second makes it 2 and shows the
            // dialog if shouldShowRate agrees; later ones never match.
            if (ScreenCaptureApplication.instance.mainScreenLaunches == 2 && RateDialogManager.getInstance(this).shouldShowRate()) {
                RateDialogManager rateDialogManager = RateDialogManager.getInstance(this);
                rateDialogManager.callback = MainRateAppListener.instance;
                rateDialogManager.showRateDialog(this);
            }
        }
    }
}
