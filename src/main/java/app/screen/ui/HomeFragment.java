/*
 * Runs the main screen: a pager of child pages, the main toolbar, bottom navigation, a popup menu
 * of actions for one selected video, and an optional banner ad. Page 0 is expected to hold a
 * VideosFragment and page 1 a ScreenshotsFragment; page 2 is opened together with the settings
 * navigation item. The pages report selection start, count and end through listener fields on the
 * pager adapter; starting a selection hides toolbar, shows editToolbar and darkens the status bar,
 * and exitSelectionMode undoes all of that and clears the items' selected flags. Permission
 * results pass through AppUtils back into onPermissionsGranted and onPermissionsDenied, which
 * start the floating control service and reload pages, or show the app-settings dialog. initView
 * uses binding, so onCreateView must run first.
 */
package app.screen.ui;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.service.FloatingControlService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.media.ui.ImageAdapter;
import app.media.ui.MediaPagerAdapter;
import app.media.ui.VideoAdapter;
import app.rating.ads.BannerAdHolder;
import app.rating.ads.BannerAdListener;
import app.rating.ads.RateDialogManager;
import app.visibility.HideViewRunnable;
import app.databinding.MainBindingBase;
import app.dialog.ExitDialogFragment;
import app.trim.BaseFragment;
import app.screen.recorder.listener.SelectionEndListener;
import app.screen.recorder.listener.ImageSelectionStartListener;
import app.screen.recorder.listener.SelectionCountListener;
import app.screen.recorder.listener.VideoSelectionStartListener;
import app.media.model.ImageItem;
import app.media.model.VideoItem;
import app.recorder.AppUtils;
import app.recorder.media.FileNameFilter;
import app.recorder.media.PrefsHolder;
import app.recorder.media.RecorderUtils;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class HomeFragment extends BaseFragment implements MediaPagerAdapter.PermissionCallback,
        EasyPermissions.PermissionCallbacks, SelectionEndListener, ImageSelectionStartListener, SelectionCountListener, VideoSelectionStartListener, View.OnClickListener {

    /**
     * Filtered through AppUtils.getRequiredPermissions before use; its length of three also bounds
     * the page loop in onPermissionsGranted.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };


    /**
     * Read only in initView, so it must be set before that runs to open page 2 with the settings
     * item selected.
     */
    public boolean openSettingsTab = false;

    public MainBindingBase binding;

    public MediaPagerAdapter pagerAdapter;
    /**
     * The video the popup menu acts on; while it is null every menu click in onClick is ignored.
     */
    public VideoItem selectedVideo;
    public MenuItem selectedMenuItem;
    public View menuView;
    /**
     * These two flags tell exitSelectionMode which mode to undo; each is set when its selection
     * starts and cleared by the matching exit method.
     */
    public boolean videoSelectionMode;
    public boolean imageSelectionMode;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = (MainBindingBase) DataBindingUtil.inflate(inflater, R.layout.home_fragment_layout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVideoSelectionStarted(int selectedCount) {
        // The status bar takes the dark primary color with light icons while selecting;
        // restoreStatusBar turns it back to white.
        applyStatusBarColor(R.color.colorPrimary);
        videoSelectionMode = true;
        binding.toolbar.setVisibility(View.GONE);
        binding.editToolbar.setVisibility(View.VISIBLE);
        // inflateMenu adds items to the current menu, and exitVideoSelectionMode clears it again;
        // without that clear a second selection would show every item twice.
        binding.editToolbar.inflateMenu(R.menu.edit_home);
        // The title is just the count as text, so 3 selected items show "3".
        binding.editToolbar.setTitle(selectedCount + "");
        binding.editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectionMode();
            }
        });
        binding.editToolbar.setOnMenuItemClickListener(new VideoMenuItemListener(this));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPerms) {
        // Only the permissions AppUtils reports as required count, so a denial of one it filters
        // out never opens the dialog.
        List<String> requiredPerms = Arrays.asList(AppUtils.getRequiredPermissions(PERMISSIONS));
        // The dialog appears only when some required permission was denied with "don't ask again";
        // after a plain denial nothing happens and the request can be shown again later.
        if (PermissionHelper.newInstance(this).somePermissionPermanentlyDenied(requiredPerms)) {
            Context context = getContext();
            // TextUtils.isEmpty(null) is true, so each of these four always takes its string
            // resource.
            String rationale = TextUtils.isEmpty(null) ? context.getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? context.getString(R.string.title_settings_dialog) : null;
            String positiveText = TextUtils.isEmpty(null) ? context.getString(android.R.string.ok) : null;
            String negativeText = TextUtils.isEmpty(null) ? context.getString(android.R.string.cancel) : null;
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale).setTitle(title)
                    .setPositiveButton(positiveText).setNegativeButton(negativeText)
                    .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        }
    }

    @Override
    public void onSelectionEnded() {
        exitSelectionMode();
    }

    @Override
    public void onSelectionCountChanged(int selectedCount) {
        binding.editToolbar.setTitle(selectedCount + "");
    }

    @Override
    public void onImageSelectionStarted(int selectedCount) {
        applyStatusBarColor(R.color.colorPrimary);
        imageSelectionMode = true;
        binding.toolbar.setVisibility(View.GONE);
        binding.editToolbar.setVisibility(View.VISIBLE);
        binding.editToolbar.inflateMenu(R.menu.edit_home);
        binding.editToolbar.setTitle(selectedCount + "");
        binding.editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectionMode();
            }
        });
        binding.editToolbar.setOnMenuItemClickListener(new ImageMenuItemListener(this));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants of two or all three permissions count as success; a single grant, such as
        // microphone only, has size 1 and goes to the else branch, which shows the settings
        // dialog.
        if (perms.size() == 3 || perms.size() == 2) {
            Intent intent = new Intent(context, FloatingControlService.class);
            context.startService(intent);
            if (binding.viewPager.getAdapter() != null) {
                // instantiateItem returns the fragment for page i, once for each of the three
                // pages; the loop bound reuses PERMISSIONS.length, which equals three.
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    Fragment page = (Fragment) binding.viewPager.getAdapter().instantiateItem(binding.viewPager, i);
                    // Pages not yet added are skipped; only added pages hide their permission
                    // views and reload.
                    if (page.isAdded()) {
                        if (page instanceof VideosFragment) {
                            VideosFragment videosFragment = (VideosFragment) page;
                            videosFragment.binding.permissionLayout.setVisibility(View.GONE);
                            videosFragment.loadVideos();
                        } else if (page instanceof ScreenshotsFragment) {
                            ScreenshotsFragment screenshotsFragment = (ScreenshotsFragment) page;
                            screenshotsFragment.binding.viewPermission.setVisibility(View.GONE);
                            screenshotsFragment.reloadScreenshots();
                        } else if (page instanceof SettingsFragment) {
                            // The settings page is only cast; it has nothing to reload.
                            SettingsFragment settingsFragment = (SettingsFragment) page;
                        }
                    }
                }
            }
        } else {
            // Shows the same settings dialog as onPermissionsDenied, with the same four default
            // strings.
            Context context = getContext();
            String rationale = TextUtils.isEmpty(null) ? context.getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? context.getString(R.string.title_settings_dialog) : null;
            String positiveText = TextUtils.isEmpty(null) ? context.getString(android.R.string.ok) : null;
            String negativeText = TextUtils.isEmpty(null) ? context.getString(android.R.string.cancel) : null;
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale).setTitle(title)
                    .setPositiveButton(positiveText).setNegativeButton(negativeText)
                    .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        }
    }

    @Override
    public void onClick(View view) {
        // All menu actions act on selectedVideo through the videos page, so both must be present
        // or the click does nothing.
        Fragment videosFragment = getFragmentAt(0);
        if (videosFragment instanceof VideosFragment && selectedVideo != null) {
            switch (view.getId()) {
                case R.id.tv_del:
                    // Below Android 11 (R), deletion is confirmed with an in-app dialog. From R
                    // on, MediaStore.createDeleteRequest has the system confirm it, and the result
                    // returns to videosFragment with request code REQUEST_CODE_DELETE.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        VideosFragment videos = (VideosFragment) videosFragment;
                        // DeleteVideoCallback receives the page and the video, so the deletion
                        // runs only when the dialog is confirmed.
                        VideoItem video = selectedVideo;
                        if (videos.getActivity() != null) {
                            ExitDialogFragment dialog = ExitDialogFragment.newInstance(new DeleteVideoCallback(videos, video));
                            dialog.title = videos.getString(R.string.message_delete_file);
                            dialog.exitButtonText = videos.getString(R.string.delete);
                            dialog.cancelButtonText = videos.getString(R.string.cancel);
                            FragmentManager fragmentManager = videos.getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.add(dialog, ExitDialogFragment.class.getSimpleName());
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state; in that case it is not restored later.
                            transaction.commitAllowingStateLoss();
                        }
                    } else {
                        VideoItem video = selectedVideo;
                        // video.id must hold a numeric MediaStore id: "42" gives the Uri of video
                        // row 42, while a non-numeric id makes Long.parseLong throw
                        // NumberFormatException.
                        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                Long.parseLong(video.id));
                        IntentSender intentSender = MediaStore.createDeleteRequest(videosFragment.requireActivity().getContentResolver(),
                                Collections.singleton(uri)).getIntentSender();
                        try {
                            // If sending fails the stack trace is printed, nothing is deleted, and
                            // the menu is still hidden below.
                            videosFragment.startIntentSenderForResult(intentSender, VideosFragment.REQUEST_CODE_DELETE, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                    hideMenu();
                    break;
                case R.id.tv_edit:
                    // Below Android 11 the editor gets the file path; from Android 11 on it gets
                    // the MediaStore id instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        ((VideosFragment) videosFragment).openEditor(selectedVideo.path);
                    } else {
                        ((VideosFragment) videosFragment).openEditor(selectedVideo.id);
                    }
                    hideMenu();
                    AppUtils.logEvent("tv_edit", "HomeFragment", "tv_edit");

                    break;

                case R.id.tv_rename: {
                    VideosFragment videos = (VideosFragment) videosFragment;
                    // Copies the selection into the page, so the rename listeners and later calls
                    // on the page act on the same video.
                    VideoItem video = videos.selectedVideo = selectedVideo;
                    AlertDialog.Builder builder = new AlertDialog.Builder(videos.getContext());
                    View dialogView = LayoutInflater.from(videos.getContext()).inflate(R.layout.dialog_new_folder, null);
                    builder.setView(dialogView);
                    EditText nameInput = (EditText) dialogView.findViewById(R.id.edtFolerName);
                    InputFilter[] filters = new InputFilter[1];
                    String[] values = RecorderUtils.ILLEGAL_FILE_CHARS;
                    filters[0] = FileNameFilter.INSTANCE;
                    nameInput.setFilters(filters);
                    // This replaces the filters set on the previous line, leaving FileNameFilter
                    // plus a 30-character limit.
                    nameInput.setFilters(new InputFilter[]{filters[0], new InputFilter.LengthFilter(30)});
                    nameInput.selectAll();
                    // NameLengthWatcher receives the page and the input field and watches every
                    // text change while the dialog is open.
                    nameInput.addTextChangedListener(new NameLengthWatcher(videos, nameInput));
                    // The dialog is stored in videos.dialog so its listeners can reach it.
                    builder.setTitle(videos.getString(R.string.rename))
                            .setPositiveButton(videos.getString(android.R.string.ok), new RenameClickListener(videos, nameInput, video))
                            .setNegativeButton(videos.getString(android.R.string.cancel), new HideKeyboardClickListener(videos, nameInput));
                    (videos.dialog = builder.create()).setOnShowListener(new KeyboardShowListener(videos, nameInput));
                    videos.dialog.show();
                    hideMenu();
                    break;
                }
                case R.id.tv_share: {
                    VideosFragment videos = (VideosFragment) videosFragment;
                    VideoItem video = selectedVideo;
                    // From Android 7 (N) on, a content Uri from FileProvider is shared, since file
                    // Uris may not leave the app there; older versions share the file Uri
                    // directly.
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(videos.context, "com.velvania.app.iscreenrecorder.provider", new File(video.path))
                            : Uri.fromFile(new File(video.path));
                    // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen
                    // app read the shared Uri.
                    Intent intent = new Intent().setAction("android.intent.action.SEND").setType("video/*")
                            .setFlags(1).putExtra("android.intent.extra.STREAM", uri);
                    Context shareContext = videos.context;
                    shareContext.startActivity(Intent.createChooser(intent,
                            shareContext.getString(R.string.share_intent_notification_title)));
                    hideMenu();
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Passes this fragment along with the results, so they can come back to
        // onPermissionsGranted and onPermissionsDenied.
        AppUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void initView() {
        // The popup menu view is looked up from the root here; until initView runs, hideMenu does
        // nothing because menuView is null.
        menuView = binding.getRoot().findViewById(R.id.menu_rl);
        restoreStatusBar();

        //inflate toolbar
        binding.toolbar.inflateMenu(R.menu.home_menu);
        boolean ratedSuccess = PrefsHolder.getInstance().preferences.getBoolean("rate.success", false);
        // The rate item is hidden once rating succeeded or when RateDialogManager says the prompt
        // should not be shown.
        if (ratedSuccess || !RateDialogManager.getInstance(getContext()).shouldShowRate()) {
            binding.toolbar.getMenu().findItem(R.id.rateItem_btn).setVisible(false);
        }
        binding.toolbar.setOnMenuItemClickListener(new MainMenuItemListener(this));

        binding.bottomNavigation.setOnNavigationItemSelectedListener(new ScreenNavListener(this));

        pagerAdapter = new MediaPagerAdapter(getChildFragmentManager(), 1, this, new ActivityCallbackHolder(this));
        // This fragment receives every selection event from the pages through these four listener
        // fields.
        pagerAdapter.selectionEndListener = this;
        pagerAdapter.imageSelectionStartListener = this;
        pagerAdapter.selectionCountListener = this;
        pagerAdapter.videoSelectionStartListener = this;

        binding.viewPager.setAdapter(pagerAdapter);


        // A limit of 2 keeps both neighbours of the current page alive, so with three pages none
        // of them is destroyed when another is shown.
        binding.viewPager.setOffscreenPageLimit(2);
        // Swiping is off, so pages change only through setCurrentItem calls, such as the one for
        // openSettingsTab below.
        binding.viewPager.setPagingEnabled(false);
        binding.viewPager.addOnPageChangeListener(new ScreenPageChangeListener(this));

        menuView.findViewById(R.id.tv_edit).setOnClickListener(this);
        menuView.findViewById(R.id.tv_del).setOnClickListener(this);
        menuView.findViewById(R.id.tv_share).setOnClickListener(this);
        menuView.findViewById(R.id.tv_rename).setOnClickListener(this);

        // The banner loads only when ads are enabled and the user is not premium; otherwise adView
        // stays empty.
        boolean showBanner = ScreenCaptureApplication.appConfig.adsEnabled && !ScreenCaptureApplication.appConfig.premium;
        if (showBanner) {
            /*******************ADMob Banner*********************/
            FragmentActivity activity = requireActivity();
            FrameLayout adContainer = binding.adView;
            BannerAdHolder bannerHolder = new BannerAdHolder(activity, adContainer);
            String adUnitId = ScreenCaptureApplication.instance.getString(R.string.lib_crs_admob_banner_id);
            bannerHolder.adView.setAdUnitId(adUnitId);
            bannerHolder.callback = new ScreenFragmentHelper(this);
            AdRequest request = new AdRequest.Builder().build();
            Display defaultDisplay = bannerHolder.activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            // The adaptive banner size needs a width in dp: 1080 px at density 2.75 is 392.7, cut
            // to 392.
            int adWidth = (int) (metrics.widthPixels / metrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(bannerHolder.activity, adWidth);
            bannerHolder.adView.setAdSize(adSize);
            bannerHolder.adView.setAdListener(new BannerAdListener(bannerHolder));
            bannerHolder.adView.loadAd(request);
        }

        //Show SettingScreen
        if (openSettingsTab) {
            binding.bottomNavigation.setSelectedItemId(R.id.setting);
            binding.viewPager.setCurrentItem(2);
        }

        // Tapping the menu's own background closes it.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
    }

    /**
     * Both flags are checked separately, so if both modes were active both are undone.
     */
    public void exitSelectionMode() {
        if (imageSelectionMode) {
            exitImageSelectionMode();
        }
        if (videoSelectionMode) {
            exitVideoSelectionMode();
        }
    }

    /**
     * Pages 0 and 1 reload when shown again while their flag is set.
     */
    public boolean updateOnFirstPage;
    public boolean updateOnSecondPage;

    /**
     * Clears the flag before reloading, so the page reloads only once per request.
     */
    public void updateFirstPage() {
        updateOnFirstPage = false;
        Fragment videos = getFragmentAt(0);
        if (videos instanceof VideosFragment) {
            ((VideosFragment) videos).loadVideos();
        }
    }

    /**
     * Same as updateFirstPage, for the screenshots on page 1.
     */
    public void updateSecondPage() {
        updateOnSecondPage = false;
        Fragment screenshots = getFragmentAt(1);
        if (screenshots instanceof ScreenshotsFragment) {
            ((ScreenshotsFragment) screenshots).reloadScreenshots();
        }
    }

    /**
     * The settings page has no selection, so a running one ends when it is shown.
     */
    public void onLastPageSelected() {
        exitSelectionMode();
    }

    /**
     * ImageAdapter.selectionMode is static and is cleared even when page 1 isn't a
     * ScreenshotsFragment; the toolbars are swapped back only when it is.
     */
    public final void exitImageSelectionMode() {
        imageSelectionMode = false;
        binding.editToolbar.setTitle("0");
        Fragment screenshots = getFragmentAt(1);
        ImageAdapter.selectionMode = false;
        if (screenshots instanceof ScreenshotsFragment) {
            binding.editToolbar.getMenu().clear();
            binding.editToolbar.setVisibility(View.GONE);
            binding.toolbar.setVisibility(View.VISIBLE);
            ScreenshotsFragment screenshotsFragment = (ScreenshotsFragment) screenshots;
            screenshotsFragment.selectionMode = false;
            ImageAdapter imageAdapter = screenshotsFragment.adapter;
            ArrayList<ImageItem> items = imageAdapter.items;
            if (items != null) {
                for (ImageItem item : items) {
                    // Ad items keep their state after leaving selection mode.
                    if (!item.isAd) {
                        item.selected = false;
                    }
                }
            }
            // Redraws the list so the cleared selection marks disappear.
            imageAdapter.notifyDataSetChanged();
        }
        restoreStatusBar();
    }

    public final void exitVideoSelectionMode() {
        videoSelectionMode = false;
        binding.editToolbar.setTitle("0");
        Fragment videos = getFragmentAt(0);
        // Unlike images, every video item is unselected, because there are no ad items to skip.
        VideoAdapter.selectionMode = false;
        if (videos instanceof VideosFragment) {
            binding.editToolbar.getMenu().clear();
            binding.editToolbar.setVisibility(View.GONE);
            binding.toolbar.setVisibility(View.VISIBLE);
            VideosFragment videosFragment = (VideosFragment) videos;
            videosFragment.selectMode = false;
            VideoAdapter videoAdapter = videosFragment.adapter;
            ArrayList<VideoItem> items = videoAdapter.items;
            if (items != null) {
                for (VideoItem item : items) {
                    item.selected = false;
                }
            }
            videoAdapter.notifyDataSetChanged();
        }
        restoreStatusBar();
    }

    /**
     * Returns the adapter's item for the position; onClick and the exit methods rely on its type
     * check to find the videos and screenshots pages.
     */
    public Fragment getFragmentAt(int position) {
        return pagerAdapter.getItem(position);
    }

    public void hideMenu() {
        if (menuView != null) {
            Context context = getContext();
            View menu = menuView;
            // Any failure while loading or starting the animation is printed and the menu stays
            // visible.
            if (menu != null) {
                try {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_show_anim);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(false);
                    menu.clearAnimation();
                    menu.setAnimation(animation);
                    // Hiding is posted 300 ms later, so the slide-down animation can play before
                    // HideViewRunnable hides the view.
                    menu.postDelayed(new HideViewRunnable(menu), 300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sets the status bar to the given color resource on Android 6 (M) and later; on older
     * versions it changes nothing.
     */
    public final void applyStatusBarColor(int id) {
        int color = ContextCompat.getColor(requireActivity(), id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int uiFlags = requireActivity().getWindow().getDecorView().getSystemUiVisibility();
            // Clears the light-status-bar flag, giving light icons on the dark bar, however often
            // selection starts before restoreStatusBar sets it again.
            uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            requireActivity().getWindow().setStatusBarColor(color);
        }
    }


    public final void restoreStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting the light-status-bar flag gives dark icons that stay readable on the white
            // bar set below.
            int uiFlags = requireActivity().getWindow().getDecorView().getSystemUiVisibility();
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            requireActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
