package app.media.ui;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import com.velvania.app.iscreenrecorder.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.recorder.AppUtils;
import app.screen.recorder.listener.ActionCallback;
import app.screen.recorder.listener.DeleteCallback;
import app.screen.recorder.listener.DeleteListener;
import app.screen.recorder.listener.ImageSelectionListener;
import app.screen.ui.HomeFragment;
import app.screen.ui.ScreenshotsFragment;
import app.screen.ui.SettingsFragment;
import app.screen.ui.VideosFragment;

import java.util.HashMap;

/**
 * Serves the three pages and forwards each fragment callback to an optional listener. A callback
 * that arrives before its listener is set is dropped.
 */
public class MediaPagerAdapter extends FragmentPagerAdapter implements VideosFragment.Listener, ScreenshotsFragment.ScreenshotsListener,
    ActionCallback, ImageSelectionListener, DeleteListener, DeleteCallback {
  
  public final PermissionCallback permissionCallback;
  public VideosFragment.Callback selectionCallback;
  public DeleteListener deleteListener;
  public ActionCallback refreshListener;
  public ImageSelectionListener pageListener;
  public DeleteCallback shareListener;
  /**
   * Holds pages 0 and 1 so their listener wiring is done once. Page 2 is never stored.
   */
  @SuppressLint("UseSparseArrays")
  public final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
  
  public MediaPagerAdapter(FragmentManager fm, int behavior, PermissionCallback permissionCallback, VideosFragment.Callback selectionCallback)
  {
    super(fm, behavior);
    this.permissionCallback = permissionCallback;
    this.selectionCallback = selectionCallback;
  }
  
  @Override
  public void onPageSelected(int position) {
    if(pageListener !=null)
      pageListener.onPageSelected(position);
  }
  
  @Override
  public void onRefresh() {
    if(refreshListener != null) refreshListener.onRefresh();
  }
  
  @Override
  public void onDelete(int position) {
    if(deleteListener != null) deleteListener.onDelete(position);
  }
  
  @Override
  public void onShare(int position) {
    if(shareListener != null) shareListener.onShare(position);
  }
  
  /**
   * Pages 0 and 1 are created on the first request and then reused. Page 2 is a new
   * SettingsFragment on every call. Any other index returns null from the cache.
   */
  @Override
  public Fragment getItem(int i) {
    switch (i)
    {
      case 0://VideosFragment
        if(fragmentCache.get(i) == null) {
          VideosFragment fragment = new VideosFragment();
          // The adapter registers itself for every callback and relays them to the listener fields
          // above.
          fragment.listener = this;
          fragment.refreshListener = this;
          fragment.selectionListener = this;
          fragment.pickListener = this;
          fragment.callback = selectionCallback;
          fragmentCache.put(i, fragment);
        }
        return fragmentCache.get(i);
      case 1://ScreenshotsFragment
        if(fragmentCache.get(i) == null) {
          ScreenshotsFragment fragment = new ScreenshotsFragment();
          fragment.listener = this;
          fragment.actionCallback = this;
          fragment.deleteCallback = this;
          fragment.shareCallback = this;
          fragmentCache.put(i, fragment);
        }
        return fragmentCache.get(i);
      case 2://SettingsFragment
        return new SettingsFragment();
    }
    
    return fragmentCache.get(i);
  }

  @Override
  public int getCount() {
    return 3;
  }
  public void requestStoragePermission() {
    if(permissionCallback!=null) {
      // The cast requires permissionCallback to be a HomeFragment. Any other implementation throws
      // ClassCastException.
      Fragment fragment = (HomeFragment) permissionCallback;
      AppUtils.requestPermissions(fragment, fragment.getString(R.string.rationale_read), 292, AppUtils.getRequiredPermissions(HomeFragment.PERMISSIONS));
    }
  }
  
  public interface PermissionCallback
  {
  }
}
