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
        HomeFragment screenFragment = this.host;
        Objects.requireNonNull(screenFragment);
        int itemId = menuItem.getItemId();
        // The rate dialog appears only when getActivity() is non-null. Its callback is set before it is
        // shown.
        if (itemId == R.id.rateItem_btn) {
            if (screenFragment.getActivity() != null) {
                RateDialogManager rateDialogManager = RateDialogManager.getInstance(screenFragment.getActivity());
                rateDialogManager.callback = RateAction.INSTANCE;
                rateDialogManager.showRateDialog(screenFragment.getActivity());
            }
        } else if (itemId == R.id.selectItem_btn) {
            // The soft keyboard is hidden only when a view has focus, since getCurrentFocus() may
            // return null.
            Activity activity = screenFragment.requireActivity();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            // Page 1 means screenshots, and any other page means videos. selectionMode is static,
            // so it applies to every adapter of that type.
            if (screenFragment.binding.viewPager.getCurrentItem() == 1) {
                Fragment currentItem2 = screenFragment.getFragmentAt(1);
                if (currentItem2 instanceof ScreenshotsFragment) {
                    ImageAdapter.selectionMode = true;
                    ((ScreenshotsFragment) currentItem2).toggleSelection(null);
                }
            } else {
                Fragment currentItem = screenFragment.getFragmentAt(0);
                if (currentItem instanceof VideosFragment) {
                    VideoAdapter.selectionMode = true;
                    ((VideosFragment) currentItem).onVideoLongClicked(null);
                }
            }
        }
        return false;
    }

    public MainMenuItemListener(HomeFragment screenFragment) {
        this.host = screenFragment;
    }
}
