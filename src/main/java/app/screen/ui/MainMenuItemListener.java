/*
 * Handles the main toolbar of HomeFragment. The rate item opens the rate dialog through
 * RateDialogManager. The select item hides the soft keyboard and then starts selection mode on
 * whichever page the view pager shows.
 */
package app.screen.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.media.ui.ImageAdapter;
import app.media.ui.VideoAdapter;
import app.rating.ads.RateDialogManager;

import com.velvania.app.iscreenrecorder.R;

import java.util.Objects;

public final class MainMenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final HomeFragment host;

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        HomeFragment home = this.host;
        Objects.requireNonNull(home);
        int itemId = menuItem.getItemId();
        // The rate dialog appears only when getActivity() is non-null. Its callback is set before it is
        // shown.
        if (itemId == R.id.rateItem_btn) {
            if (home.getActivity() != null) {
                RateDialogManager rateDialogManager = RateDialogManager.getInstance(home.getActivity());
                rateDialogManager.callback = RateAction.INSTANCE;
                rateDialogManager.showRateDialog(home.getActivity());
            }
        } else if (itemId == R.id.selectItem_btn) {
            Activity activity = home.requireActivity();
            // The keyboard can only be hidden through the window token of the focused view. With
            // nothing focused, this step is skipped.
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            // Page 1 is the screenshots list. Any other current page is treated as the videos list
            // at index 0.
            if (home.binding.viewPager.getCurrentItem() == 1) {
                Fragment screenshotsPage = home.getFragmentAt(1);
                if (screenshotsPage instanceof ScreenshotsFragment) {
                    // The static selectionMode flag on the adapter is set before the selection
                    // call with a null item, so the adapter is already in selection mode when the
                    // page refreshes.
                    ImageAdapter.selectionMode = true;
                    ((ScreenshotsFragment) screenshotsPage).toggleSelection(null);
                }
            } else {
                Fragment videosPage = home.getFragmentAt(0);
                if (videosPage instanceof VideosFragment) {
                    VideoAdapter.selectionMode = true;
                    ((VideosFragment) videosPage).onVideoLongClicked(null);
                }
            }
        }
        // Returns false for every item, including ids this method does not handle.
        return false;
    }

    public MainMenuItemListener(HomeFragment home) {
        this.host = home;
    }
}
