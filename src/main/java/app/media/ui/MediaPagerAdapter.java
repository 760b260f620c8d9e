/*
 * Supplies the three pages of a tabbed screen (videos, screenshots and settings) and relays
 * selection events from the first two pages. The videos and screenshots fragments are created
 * once, cached by position and given this adapter as their listener. Their selection start, count
 * and end events therefore arrive here, and each is forwarded to the matching listener field, or
 * dropped when that field is null. The settings page is built anew on each getItem call.
 */
package app.media.ui;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import com.velvania.app.iscreenrecorder.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.recorder.AppUtils;
import app.screen.recorder.listener.SelectionEndListener;
import app.screen.recorder.listener.ImageSelectionStartListener;
import app.screen.recorder.listener.SelectionCountListener;
import app.screen.recorder.listener.VideoSelectionStartListener;
import app.screen.ui.HomeFragment;
import app.screen.ui.ScreenshotsFragment;
import app.screen.ui.SettingsFragment;
import app.screen.ui.VideosFragment;

import java.util.HashMap;

public class MediaPagerAdapter extends FragmentPagerAdapter implements VideosFragment.Listener, ScreenshotsFragment.ScreenshotsListener,
    SelectionEndListener, VideoSelectionStartListener, SelectionCountListener, ImageSelectionStartListener {
  
  public final PermissionCallback permissionCallback;
  /**
   * Given only to the VideosFragment, unlike the listener fields below, which receive events
   * relayed from both cached fragments.
   */
  public VideosFragment.Callback selectionCallback;
  public SelectionCountListener selectionCountListener;
  public SelectionEndListener selectionEndListener;
  public VideoSelectionStartListener videoSelectionStartListener;
  public ImageSelectionStartListener imageSelectionStartListener;
  /**
   * Holds the videos and screenshots fragments keyed by page position, so repeated getItem calls
   * return the same instance; the settings page is never stored.
   */
  @SuppressLint("UseSparseArrays")
  public final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
  
  public MediaPagerAdapter(FragmentManager fm, int behavior, PermissionCallback permissionCallback, VideosFragment.Callback selectionCallback)
  {
    super(fm, behavior);
    this.permissionCallback = permissionCallback;
    this.selectionCallback = selectionCallback;
  }
  
  /**
   * Each relay method reads its listener field at call time, so a field assigned after the
   * fragments exist still receives later events.
   */
  @Override
  public void onVideoSelectionStarted(int count) {
    if(videoSelectionStartListener !=null)
      videoSelectionStartListener.onVideoSelectionStarted(count);
  }
  
  @Override
  public void onSelectionEnded() {
    if(selectionEndListener != null) selectionEndListener.onSelectionEnded();
  }
  
  @Override
  public void onSelectionCountChanged(int count) {
    if(selectionCountListener != null) selectionCountListener.onSelectionCountChanged(count);
  }
  
  @Override
  public void onImageSelectionStarted(int count) {
    if(imageSelectionStartListener != null) imageSelectionStartListener.onImageSelectionStarted(count);
  }
  
  @Override
  public Fragment getItem(int i) {
    switch (i)
    {
      case 0://VideosFragment
        if(fragmentCache.get(i) == null) {
          VideosFragment fragment = new VideosFragment();
          fragment.listener = this;
          fragment.selectionEndListener = this;
          fragment.selectionStartListener = this;
          fragment.selectionCountListener = this;
          fragment.callback = selectionCallback;
          fragmentCache.put(i, fragment);
        }
        return fragmentCache.get(i);
      case 1://ScreenshotsFragment
        if(fragmentCache.get(i) == null) {
          ScreenshotsFragment fragment = new ScreenshotsFragment();
          fragment.listener = this;
          fragment.selectionEndListener = this;
          fragment.selectionStartListener = this;
          fragment.selectionCountListener = this;
          fragmentCache.put(i, fragment);
        }
        return fragmentCache.get(i);
      case 2://SettingsFragment
        return new SettingsFragment();
    }
    
    // Reached only for positions outside 0 to 2, where the cache holds nothing and null is
    // returned.
    return fragmentCache.get(i);
  }

  @Override
  public int getCount() {
    return 3;
  }
  /**
   * permissionCallback must be a HomeFragment because it is cast to one. That fragment supplies
   * the rationale string and is passed on with request code 292 and the permissions derived from
   * HomeFragment.PERMISSIONS. Nothing happens when the callback is null.
   */
  public void requestStoragePermission() {
    if(permissionCallback!=null) {
      Fragment fragment = (HomeFragment) permissionCallback;
      AppUtils.requestPermissions(fragment, fragment.getString(R.string.rationale_read), 292, AppUtils.getRequiredPermissions(HomeFragment.PERMISSIONS));
    }
  }
  
  public interface PermissionCallback
  {
  }
}
