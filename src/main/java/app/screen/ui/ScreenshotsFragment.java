/*
 * Lists screenshot images in a three-column grid and handles selecting, opening and reloading
 * them. reloadScreenshots shows a progress dialog and runs queryScreenshots against MediaStore on
 * a background task. Back on the main thread it refills the shared screenshots list, copies that
 * into the adapter with ads inserted, and toggles the empty view. onViewCreated loads only when
 * the storage and audio permissions are held, but it builds the adapter in either case. Reloads
 * are also started by ImageDeletedEvent, received between onCreate and onDestroy, and by a
 * finished deletion request. Selection progress reaches the host through the three listener
 * fields.
 */
package app.screen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.screen.recorder.listener.SelectionEndListener;
import app.screen.recorder.listener.ImageSelectionStartListener;
import app.screen.recorder.listener.SelectionCountListener;
import app.callback.FragmentCallback;
import app.callback.hub.ScreenshotListener;
import app.callback.hub.ServiceLocator;
import app.databinding.VideoListBindingBase;
import app.dialog.ProgressDialogFragment;
import app.event.ImageDeletedEvent;
import app.media.ui.ImageAdapter;
import app.media.model.ImageItem;
import app.trim.BaseFragment;
import app.storage.StoragePaths;
import app.recorder.AppUtils;
import app.recorder.media.MediaDirectories;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.FullImageActivity;

import app.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ScreenshotsFragment extends BaseFragment implements ImageAdapter.SelectionListener, FragmentCallback, ScreenshotListener {
   /**
    * Built in onViewCreated; reload results reach the grid only once it exists, since
    * onPostExecute skips the copy while it is null.
    */
   public ImageAdapter adapter;
   /**
    * Holds the dialog shown by the most recent reload; each reload task keeps its own reference so
    * it can dismiss its own dialog.
    */
   public ProgressDialogFragment progressDialog;
   public VideoListBindingBase binding;
   /**
    * Set in onAttach. Reloads cast it to Activity to check isFinishing, so the host must be an
    * Activity.
    */
   public Context attachedContext = null;
   public SelectionEndListener selectionEndListener;
   public ImageSelectionStartListener selectionStartListener;
   public SelectionCountListener selectionCountListener;
   /**
    * Set by toggleSelection and read by resetSelection; openItem instead reads the static
    * ImageAdapter.selectionMode.
    */
   public boolean selectionMode;
   /**
    * elapsedRealtime of the last accepted open, used to drop repeat taps within 300 ms.
    */
   public long lastClickTime = 0;
   public ScreenshotsFragment.ScreenshotsListener listener;
   /**
    * The adapter is built over this list, and each reload clears it and refills it in place from
    * the query result.
    */
   public final ArrayList<ImageItem> screenshots = new ArrayList<>();
   /**
    * Checked together in onViewCreated; all three must be granted before any query runs.
    */
   public final String[] permissions;

   public ScreenshotsFragment() {
      String[] requiredPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
      this.permissions = requiredPermissions;
   }

   /**
    * Returns ImageItems for MediaStore images in the app's screenshot folder, newest added first,
    * keeping only rows whose file exists. From Android 11 (R) it matches relative_path against
    * StoragePaths.screenshotsDir; before that it matches the absolute _data path under external
    * storage. Called from the background task in reloadScreenshots.
    */
   public static List queryScreenshots(ScreenshotsFragment fragment, Context context) {
      Objects.requireNonNull(fragment);
      String screenshotsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TSRecorder/Screenshots";
      int sdkInt = Build.VERSION.SDK_INT;
      String column;
      if (sdkInt >= Build.VERSION_CODES.R) {
         column = "relative_path";
      } else {
         column = "_data";
      }

      // Produces the column, then LIKE and the folder path followed by %, which is a prefix match,
      // so images in subfolders of the folder match too.
      StringBuilder selectionBuilder = CommonUtils.concatBuilder(column, " LIKE '");
      if (sdkInt >= Build.VERSION_CODES.R) {
         selectionBuilder.append(StoragePaths.screenshotsDir);
      } else {
         selectionBuilder.append(screenshotsDir);
      }

      selectionBuilder.append("%'");
      String selection = selectionBuilder.toString();
      Uri uri;
      if (sdkInt >= Build.VERSION_CODES.R) {
         uri = MediaStore.Images.Media.getContentUri("external");
      } else {
         uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      }

      ArrayList items = new ArrayList();
      String[] projection = new String[]{"_id", "_data", "_size", "date_modified"};
      ContentResolver resolver = context.getContentResolver();
      // date_added DESC puts the newest screenshot first; a null cursor or no rows gives an empty
      // list.
      Cursor cursor = resolver.query(uri, projection, selection, (String[])null, "date_added DESC");
      if (cursor != null && cursor.moveToNext()) {
         do {
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String data = cursor.getString(cursor.getColumnIndex("_data"));
            long size = cursor.getLong(cursor.getColumnIndex("_size"));
            long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
            // Before R, a missing folder is created and each row must also contain the folder
            // path; the ImageItem built here carries no MediaStore id.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
               File directory = new File(screenshotsDir);
               if (!directory.exists()) {
                  MediaDirectories.ensureExists();
               }

               if (data != null && data.contains(directory.getPath()) && CommonUtils.fileExists(data)) {
                  String dimensions = fragment.getImageDimensions(new File(data));
                  items.add(new ImageItem((new File(data)).getName(), dimensions, size, data, dateModified));
               }
            } else if (data != null && CommonUtils.fileExists(data)) {
               String dimensions = fragment.getImageDimensions(new File(data));
               items.add(new ImageItem(id, (new File(data)).getName(), dimensions, size, data, dateModified));
            }
         } while(cursor.moveToNext());
      }

      // Closed on every path that got a cursor; an exception thrown while reading rows skips this
      // and reaches the catch in doInBackground.
      if (cursor != null) {
         cursor.close();
      }

      return items;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only request 1231 with RESULT_OK counts as a finished deletion: toast, reload, then
      // the action callback.
      if (requestCode == 1231 && resultCode == Activity.RESULT_OK) {
         AppUtils.showToast(this.getContext(), R.string.delete_succes);
         this.reloadScreenshots();
         SelectionEndListener callback = this.selectionEndListener;
         if (callback != null) {
            callback.onSelectionEnded();
         }
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Stored for the background query and for the isFinishing checks in reloadScreenshots.
      this.attachedContext = context;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registration lasts from onCreate to onDestroy, spanning any recreation of the view in
      // between.
      EventBus.getDefault().register(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = (VideoListBindingBase)DataBindingUtil.inflate(inflater, R.layout.screen_fragment, container, false);
      return this.binding.getRoot();
   }

   @Override
   public void onDestroy() {
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   @Override
   public void onDestroyView() {
      // Drops the loaded items with the view, so a recreated view starts from an empty list until
      // its next reload.
      this.screenshots.clear();
      super.onDestroyView();
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // This fragment becomes the listener on ServiceLocator; the view
      // created last replaces any earlier one.
      ServiceLocator.getInstance().listener = this;
      if (ServiceLocator.instance == null) {
         ServiceLocator.instance = new ServiceLocator();
      }

      Objects.requireNonNull(ServiceLocator.instance);
      // Without the permissions nothing is loaded and the allow button is shown, but the adapter
      // is still built over the empty list.
      if (AppUtils.hasPermissions(this.context, this.permissions)) {
         this.binding.viewPermission.setVisibility(View.GONE);
         this.reloadScreenshots();
      } else {
         this.binding.viewPermission.setVisibility(View.VISIBLE);
         this.binding.allowPermission.setOnClickListener(new ScreenshotsPermissionClickListener(this));
      }

      ArrayList<ImageItem> items = this.screenshots;
      ImageAdapter imageAdapter = new ImageAdapter(this.attachedContext, items);
      imageAdapter.listener = this;
      this.adapter = imageAdapter;
      // Three columns; ScreenshotSpanLookup gives a full row to each adapter item of view type 1.
      GridLayoutManager layoutManager = new GridLayoutManager(this.context, 3);
      layoutManager.setSpanSizeLookup(new ScreenshotSpanLookup(this));
      this.binding.videosRv.setLayoutManager(layoutManager);
      this.binding.videosRv.setAdapter(imageAdapter);
      ServiceLocator.getInstance().listener = this;
   }

   @Override
   public void initView() {
   }

   /**
    * EventBus's default thread mode delivers on the posting thread, and reloadScreenshots shows a
    * dialog and starts an AsyncTask, so this event should be posted from the main thread.
    */
   @Subscribe
   public void onEvent(ImageDeletedEvent event) {
      this.reloadScreenshots();
   }

   /**
    * inJustDecodeBounds reads only the image header, so no pixels are decoded and the result is,
    * for example, "1080 x 2340". When decoding fails without throwing, outWidth and outHeight are
    * -1, giving "-1 x -1"; only a thrown exception gives the fixed text.
    */
   public final String getImageDimensions(File file) {
      String dimensions;
      try {
         String path = file.getPath();
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(path, options);
         dimensions = options.outWidth + " x " + options.outHeight;
      } catch (Exception e) {
         dimensions = "Exception occurred";
      }

      return dimensions;
   }

   /**
    * Every call starts a new task. If reloads overlap, each one replaces the list when it
    * finishes, so the last to finish decides what is shown.
    */
   @SuppressLint({"StaticFieldLeak"})
   public final void reloadScreenshots() {
      if (!((Activity)this.attachedContext).isFinishing()) {
         ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(this.getActivity());
         this.progressDialog = dialog;
         dialog.showDialog();
      }

      (new AsyncTask() {
         // The dialog this reload showed; a later reload puts its own in progressDialog.
         final ProgressDialogFragment shownDialog = ScreenshotsFragment.this.progressDialog;

         @Override
         public Object doInBackground(Object[] params) {
            // Filled off the main thread into a list of its own, so a failed query prints its
            // error and gives an empty list; the shared list changes only in onPostExecute.
            ArrayList<ImageItem> found = new ArrayList<>();

            try {
               ScreenshotsFragment fragment = ScreenshotsFragment.this;
               found.addAll(ScreenshotsFragment.queryScreenshots(fragment, fragment.attachedContext));
            } catch (Exception e) {
               e.printStackTrace();
            }

            return found;
         }

         @Override
         public void onPostExecute(Object result) {
            super.onPostExecute(result);
            ScreenshotsFragment fragment = ScreenshotsFragment.this;
            // Cleared and refilled in place, so every holder of this list object sees the new
            // contents.
            fragment.screenshots.clear();
            fragment.screenshots.addAll((ArrayList<ImageItem>) result);
            ImageAdapter imageAdapter = fragment.adapter;
            if (imageAdapter != null) {
               ArrayList<ImageItem> items = fragment.screenshots;
               // Copies the result into the adapter's own items, inserts ads among them, and
               // redraws the grid; the log line reports the screenshot count before ads are added.
               if (imageAdapter.items != null) {
                  Log.d("AAAAAAAAA", CommonUtils.prefixBuilder("size1: ").append(items.size()).toString());
                  imageAdapter.items.clear();
                  imageAdapter.items.addAll(items);
                  imageAdapter.insertAds(imageAdapter.items);
                  imageAdapter.notifyDataSetChanged();
               }
            }

            // An empty result shows viewNoFile, whether no files matched or the query failed.
            if (ScreenshotsFragment.this.screenshots.isEmpty()) {
               ScreenshotsFragment.this.binding.viewNoFile.setVisibility(View.VISIBLE);
            } else {
               ScreenshotsFragment.this.binding.viewNoFile.setVisibility(View.GONE);
            }

            // Dismissal is skipped while the activity is finishing, and an error while dismissing
            // is printed rather than thrown.
            if (!((Activity)ScreenshotsFragment.this.attachedContext).isFinishing()) {
               try {
                  ProgressDialogFragment dialog = this.shownDialog;
                  if (dialog != null) {
                     dialog.dismissDialog();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

         }
      }).execute(new Void[0]);
   }

   /**
    * In selection mode, based on the adapter's static flag, a tap only reports the new selected
    * count. Otherwise it opens FullImageActivity with the path in the edit_video extra, at most
    * once per 300 ms. For example, taps at 1000 ms and 1200 ms open once, and a tap at 1300 ms
    * opens again, since 1300 - 1000 = 300.
    */
   public void openItem(ImageItem item) {
      if (ImageAdapter.selectionMode) {
         SelectionCountListener callback = this.selectionCountListener;
         if (callback != null) {
            int selectedCount = this.adapter.getSelectedCount();
            callback.onSelectionCountChanged(selectedCount);
         }
      } else if (SystemClock.elapsedRealtime() - this.lastClickTime >= 300L) {
         this.lastClickTime = SystemClock.elapsedRealtime();
         Intent intent = new Intent(this.context, FullImageActivity.class);
         String path = item.path;
         intent.putExtra("edit_video", path);
         this.startActivity(intent);
      }

   }

   /**
    * Tells the host that selection ended only while this fragment's selectionMode is set, then
    * always reloads; selectionMode itself stays as it is here.
    */
   public void resetSelection() {
      if (this.selectionMode) {
         SelectionEndListener callback = this.selectionEndListener;
         if (callback != null) {
            callback.onSelectionEnded();
         }
      }

      this.reloadScreenshots();
   }

   /**
    * The first call enters selection mode only when a selectionStartListener exists; once in selection
    * mode, calls act as a tap.
    */
   public void toggleSelection(ImageItem item) {
      // Entering selection mode only redraws the grid and reports the count; the item passed in is
      // not handed on during this first call.
      if (!this.selectionMode) {
         ImageSelectionStartListener callback = this.selectionStartListener;
         if (callback != null) {
            this.selectionMode = true;
            int selectedCount = this.adapter.getSelectedCount();
            callback.onImageSelectionStarted(selectedCount);
            this.adapter.notifyDataSetChanged();
         }
      } else {
         this.openItem(item);
      }
   }

   @Override
   public void onRefresh() {
   }

   public interface ScreenshotsListener {
   }
}
