/*
 * Maps this module's layout resources to their data-binding classes in both directions.
 * getDataBinder turns a layout resource id into a local index from 1 to 16 through layoutIds, then
 * compares the root view's tag string and constructs the binding class that matches. getLayoutId
 * goes from a tag string back to a resource id through the InnerLayoutIdLookup map. Ids and tags
 * missing from the tables give null or 0 instead of an error, while a known layout with a missing
 * or unexpected tag throws. collectDependencies returns the base adapters mapper as the one
 * dependency.
 */
package com.velvania.irecorder;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.app.iscreenrecorder.R;

import app.databinding.ImageEditBinding;
import app.databinding.MainBinding;
import app.databinding.MusicAddBinding;
import app.databinding.NativeAdBinding;
import app.databinding.NativeAdLayoutBinding;
import app.databinding.PermissionBinding;
import app.databinding.PermissionDialogBinding;
import app.databinding.PreviewBinding;
import app.databinding.RecordSettingsBinding;
import app.databinding.SimpleRootBinding;
import app.databinding.SpeedBinding;
import app.databinding.TimelineBinding;
import app.databinding.VideoListBinding;
import app.databinding.ChooseMusicBinding;
import app.databinding.VideoPlayerBinding;
import app.databinding.VideosPermissionBinding;
import app.databinding.ExportResultBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local indices start at 1 and 0 means
   * the id is not one of these layouts; the capacity of 16 matches the 16 entries below.
   */
  public static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(16);

  static {
    // The switch in getDataBinder uses these same numbers, so changing an index here without its
    // matching case would send the layout to the wrong binding or to none.
    layoutIds.put(R.layout.activity_edit_video, 1);
    layoutIds.put(R.layout.activity_preview_video_layout, 2);
    layoutIds.put(R.layout.activity_save, 3);
    layoutIds.put(R.layout.fragment_add_mucic_layout, 4);
    layoutIds.put(R.layout.fragment_choose_music, 5);
    layoutIds.put(R.layout.fragment_details_image, 6);
    layoutIds.put(R.layout.fragment_edit, 7);
    layoutIds.put(R.layout.fragment_premission_layout, 8);
    layoutIds.put(R.layout.fragment_speed_layout, 9);
    layoutIds.put(R.layout.fragment_trim_layout, 10);
    layoutIds.put(R.layout.fragment_videos, 11);
    layoutIds.put(R.layout.home_fragment_layout, 12);
    layoutIds.put(R.layout.layout_edit_image_fragment, 13);
    layoutIds.put(R.layout.permission_on_top_fragment_layout, 14);
    layoutIds.put(R.layout.screen_fragment, 15);
    layoutIds.put(R.layout.setting_fragment, 16);
  }

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_save gives 3 and builds ExportResultBinding, while an id not
    // in the table gives 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An unknown layout id returns null, but a known one whose root view has no tag is treated
      // as an error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals against the exact string for its layout, so only an
      // identical string matches; any other tag throws IllegalArgumentException naming the layout
      // and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_edit_video_0".equals(tag)) {
            return new VideoPlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_video is invalid. Received: " + tag);
        }
        // This layout has two tags for one resource id: the sw700dp-qualified one builds
        // NativeAdLayoutBinding and the plain one builds NativeAdBinding, so the binding class
        // depends on which variant was inflated.
        case  2: {
          if ("layout-sw700dp/activity_preview_video_layout_0".equals(tag)) {
            return new NativeAdLayoutBinding(component, view);
          }
          if ("layout/activity_preview_video_layout_0".equals(tag)) {
            return new NativeAdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview_video_layout is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_save_0".equals(tag)) {
            return new ExportResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_save is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_add_mucic_layout_0".equals(tag)) {
            return new MusicAddBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_mucic_layout is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_choose_music_0".equals(tag)) {
            return new ChooseMusicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_music is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_details_image_0".equals(tag)) {
            return new PreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_details_image is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_edit_0".equals(tag)) {
            return new SimpleRootBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_premission_layout_0".equals(tag)) {
            return new PermissionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premission_layout is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_speed_layout_0".equals(tag)) {
            return new SpeedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_speed_layout is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_trim_layout_0".equals(tag)) {
            return new TimelineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trim_layout is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_videos_0".equals(tag)) {
            return new VideosPermissionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_videos is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/home_fragment_layout_0".equals(tag)) {
            return new MainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_layout is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/layout_edit_image_fragment_0".equals(tag)) {
            return new ImageEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edit_image_fragment is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/permission_on_top_fragment_layout_0".equals(tag)) {
            return new PermissionDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_on_top_fragment_layout is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/screen_fragment_0".equals(tag)) {
            return new VideoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_fragment is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/setting_fragment_0".equals(tag)) {
            return new RecordSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout only views[0] is checked for a tag; when it has one, the method still
    // ends in null, the same as for an unknown layout.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the layout id for a root view tag such as "layout/activity_save_0", or 0 when the tag
   * is not one of this module's layouts.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Lookup is by exact string; both tags of activity_preview_video_layout map to the same
    // resource id, which is why 17 keys cover 16 layouts.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag with no entry, such as one from another module, gives 0 instead of unboxing null.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * The layouts declare no variables, so the only BR id is 0, "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  /**
   * Kept in a nested class so the class initializer fills sKeys only when getLayoutId first reads
   * it, not when the mapper class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 17 gives one slot per tag put below.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_edit_video_0", R.layout.activity_edit_video);
      sKeys.put("layout/activity_preview_video_layout_0", R.layout.activity_preview_video_layout);
      // This key differs from the one above only in its resource directory, matching the first tag
      // checked in case 2 of getDataBinder.
      sKeys.put("layout-sw700dp/activity_preview_video_layout_0", R.layout.activity_preview_video_layout);
      sKeys.put("layout/activity_save_0", R.layout.activity_save);
      sKeys.put("layout/fragment_add_mucic_layout_0", R.layout.fragment_add_mucic_layout);
      sKeys.put("layout/fragment_choose_music_0", R.layout.fragment_choose_music);
      sKeys.put("layout/fragment_details_image_0", R.layout.fragment_details_image);
      sKeys.put("layout/fragment_edit_0", R.layout.fragment_edit);
      sKeys.put("layout/fragment_premission_layout_0", R.layout.fragment_premission_layout);
      sKeys.put("layout/fragment_speed_layout_0", R.layout.fragment_speed_layout);
      sKeys.put("layout/fragment_trim_layout_0", R.layout.fragment_trim_layout);
      sKeys.put("layout/fragment_videos_0", R.layout.fragment_videos);
      sKeys.put("layout/home_fragment_layout_0", R.layout.home_fragment_layout);
      sKeys.put("layout/layout_edit_image_fragment_0", R.layout.layout_edit_image_fragment);
      sKeys.put("layout/permission_on_top_fragment_layout_0", R.layout.permission_on_top_fragment_layout);
      sKeys.put("layout/screen_fragment_0", R.layout.screen_fragment);
      sKeys.put("layout/setting_fragment_0", R.layout.setting_fragment);
    }
  }
}
