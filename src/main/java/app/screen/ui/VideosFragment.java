/*
 * Lists screen recordings found in the media store and handles taps, long presses, selection mode
 * and results from edit, delete and rename activities. loadVideos is the central step: it shows a
 * loader, queries the media store off the main thread, then replaces the shared videos list and
 * the adapter's items on the main thread. The dialog callbacks in this package call loadVideos
 * after they change files, and they read adapter, videos, attachedContext and pendingName
 * directly. The view also registers with VideoRefreshNotifier while it exists, so outside
 * refreshes reach onDataChanged.
 */
package app.screen.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;
import com.velvania.irecorder.activity.ExoPlayerActivity;

import app.media.ui.VideoAdapter;
import app.databinding.VideosPermissionBindingBase;
import app.dialog.ProgressDialogFragment;
import app.screen.recorder.listener.SelectionEndListener;
import app.screen.recorder.listener.SelectionCountListener;
import app.screen.recorder.listener.VideoSelectionStartListener;
import app.screen.recorder.listener.RenameCallback;
import app.screen.recorder.listener.SelectionCallback;
import app.screen.recorder.state.refresh.VideoRefreshNotifier;
import app.screen.recorder.listener.holder.VideoRefreshListener;
import app.media.model.VideoItem;
import app.storage.StoragePaths;
import app.trim.BaseFragment;
import app.recorder.AppUtils;
import app.recorder.media.MediaDirectories;
import app.media.store.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;

public class VideosFragment extends BaseFragment implements VideoAdapter.VideoSelectionListener, SelectionCallback,
        VideoRefreshListener, RenameCallback {
    public interface Listener {
    }

    public interface Callback {
    }

    // Activity request codes

    public static final int REQUEST_CODE_DELETE = 10101;
    /**
     * The result for this code reloads the list whatever the result code is.
     */
    private static final int REQUEST_CODE_EDIT = 111;
    public static final int REQUEST_CODE_DELETE_SELECTED = 1231;
    public static final int REQUEST_CODE_RENAME = 10102;
    /**
     * If any of these is missing when the view is created, the permission layout is shown instead
     * of loading.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };
    public VideosPermissionBindingBase binding;
    public VideosFragment.Listener listener;
    /**
     * The shared list of loaded videos. It is replaced only on the main thread in onPostExecute
     * and is read by the rename duplicate check.
     */
    public final ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Set when dismissing the loader failed after a load; onResume() dismisses it again and clears the
     * flag.
     */
    public boolean dismissLoaderOnResume = false;
    /**
     * Set in onAttach. loadVideos casts it to Activity and uses it for the background query.
     */
    public Context attachedContext = null;
    public VideoAdapter adapter;
    /**
     * New file name with extension, set by RenameClickListener and used when a REQUEST_CODE_RENAME
     * result arrives.
     */
    public String pendingName;

    public VideosFragment.Callback callback;
    public VideoSelectionStartListener selectionStartListener;

    public SelectionCountListener selectionCountListener;
    public androidx.appcompat.app.AlertDialog dialog;

    public SelectionEndListener selectionEndListener;
    /**
     * Time of the last started playback, in elapsedRealtime milliseconds, used to ignore taps
     * closer than 300 ms apart.
     */
    public long lastClickTime = 0;
    /**
     * The fragment's own selection flag, set on the first long press while a start listener is
     * registered; it is separate from VideoAdapter.selectionMode.
     */
    public boolean selectMode;
    /**
     * Only when this is non-null does a successful REQUEST_CODE_RENAME result perform the rename.
     */
    public VideoItem selectedVideo = null;
    /**
     * The progress dialog shown by the most recent loadVideos call.
     */
    public ProgressDialogFragment loader;

    /**
     * Edit results always reload. Delete and delete-selected results reload and show a toast only
     * on RESULT_OK, and the latter also ends selection. A rename result applies pendingName to
     * selectedVideo through MediaStoreHelper and then reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_EDIT) {
            onDataChanged();
        } else if (requestCode == REQUEST_CODE_DELETE) {
            if (resultCode == Activity.RESULT_OK) {
                AppUtils.showToast(getContext(), R.string.delete_succes);
                loadVideos();
            }
        } else if (requestCode == REQUEST_CODE_DELETE_SELECTED) {
            if (resultCode == Activity.RESULT_OK) {
                AppUtils.showToast(getContext(), R.string.delete_succes);
                loadVideos();
                if (selectionEndListener != null) {
                    selectionEndListener.onSelectionEnded();
                }
            }
        } else if (requestCode == REQUEST_CODE_RENAME) {
            if (resultCode == Activity.RESULT_OK && selectedVideo != null) {
                // The row is addressed by the video's id in the external video table, so
                // selectedVideo.id must be numeric.
                final Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(selectedVideo.id));
                MediaStoreHelper.renameMediaFile(attachedContext, uri, pendingName, selectedVideo.path,this);
                loadVideos();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = (VideosPermissionBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_videos, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        videos.clear();
        // Unregistering here means refresh notifications no longer reach this fragment once its
        // views are gone.
        VideoRefreshNotifier.getInstance().listener = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loader != null) {
            // Only a dismissal that failed in onPostExecute is retried here.
            if (dismissLoaderOnResume) {
                loader.dismissDialog();
                dismissLoaderOnResume = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VideoRefreshNotifier.getInstance().listener = this;
        // The list loads only when every entry in permissions is granted; otherwise the button
        // hands the request to VideosPermissionClickListener.
        if (AppUtils.hasPermissions(context, permissions)) {
            binding.permissionLayout.setVisibility(View.GONE);
            loadVideos();
        } else {
            binding.permissionLayout.setVisibility(View.VISIBLE);
            binding.allowPermissionButton.setOnClickListener(new VideosPermissionClickListener(this));
        }
        // loadVideos above only reads the rows in the background; onPostExecute runs on the main
        // thread after this method returns, so this.adapter is already set when it is read.
        ArrayList<VideoItem> arrayList = videos;
        binding.videosRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        VideoAdapter adapter = new VideoAdapter(attachedContext, arrayList);
        adapter.listener = this;
        this.adapter = adapter;
        binding.videosRecyclerView.setAdapter(this.adapter);
        VideoRefreshNotifier.getInstance().listener = this;
    }

    /**
     * Shows a loader while the activity is not finishing and the fragment is added, then starts an
     * AsyncTask. The task reads matching video rows in the background, and its onPostExecute
     * replaces the shared list, refreshes the adapter, toggles the empty-state layout and
     * dismisses that load's own loader. Concurrent calls each capture their own loader, so a later
     * load does not stop an earlier one from dismissing its dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadVideos() {
        // attachedContext must be an Activity or this cast throws; the loader is shown only while that
        // activity is not finishing.
        if (!((Activity) attachedContext).isFinishing()) {
            if (isAdded()) {
                loader = ProgressDialogFragment.newInstance(getActivity());
                loader.showDialog();
            }
        }
        new AsyncTask<Void, Void, ArrayList<VideoItem>>() {
            // The loader this load showed; a later load puts its own in loader.
            final ProgressDialogFragment shownLoader = loader;

            @Override
            protected ArrayList<VideoItem> doInBackground(Void... params) {
                // Rows are gathered off the main thread into a local list; the shared list is
                // replaced from it only in onPostExecute, on the main thread.
                String recorderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TSRecorder/ScreenRecorder";
                Context context = attachedContext;
                final String[] projection = new String[]{
                        MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.ARTIST,
                        MediaStore.Video.Media.ALBUM,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.RESOLUTION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Video.Media.MIME_TYPE

                };

                String selection;
                // From Android R rows are matched by RELATIVE_PATH starting with
                // StoragePaths.recorderDir; before R, by absolute DATA path starting with
                // recorderPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    selection = MediaStore.Video.Media.RELATIVE_PATH + " LIKE '" + StoragePaths.recorderDir + "%'";
                } else {
                    selection = MediaStore.Video.Media.DATA + " LIKE '" + recorderPath + "%'";
                }

                Uri videoUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    videoUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                final ArrayList<VideoItem> videos = new ArrayList<>();
                // Newest first by date added. A null cursor yields an empty list.
                final Cursor cursor = context.getContentResolver().query(videoUri, projection, selection, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
                // moveToNext on a fresh cursor moves to the first row, so the do-while visits
                // every row, and an empty result skips the loop.
                if (cursor != null && cursor.moveToNext()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        String durationText = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                        long duration = 0;
                        // A missing or non-numeric duration leaves 0, which triggers the file read
                        // below.
                        if (durationText != null) {
                            try {
                                duration = Long.parseLong(durationText);
                            } catch (NumberFormatException ignored) {
                            }
                        }

                        // When MediaStore reports no duration, read it from the file itself
                        if (duration == 0 && path != null) {
                            // If reading the file fails, duration stays 0 and the row is later
                            // dropped by the over-1000 filter; the retriever is released whatever
                            // happens.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(context, Uri.fromFile(new File(path)));
                                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            } catch (Exception e) {
                            }
                            try { retriever.release(); } catch (java.io.IOException e) { }
                        }

                        try {
                            // Before R, a row is kept only if its path contains the recorder
                            // folder, the file exists and the duration exceeds 1000 ms. Such items
                            // are built without an id.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                File recorderDir = new File(recorderPath);
                                if (!recorderDir.exists()) {
                                    // Creates the recorder folders when the folder is missing; the
                                    // row is still checked against the path afterwards.
                                    MediaDirectories.ensureExists();
                                }
                                if (path != null && path.contains(recorderDir.getPath()) && new File(path).exists() && duration > 1000) {
                                    videos.add(new VideoItem(displayName, duration, path, resolution, size, date));
                                }
                            } else {
                                // From R only the duration filter applies, and the id is kept
                                // because rename and delete address rows by id. For example, a
                                // clip of 900 ms is skipped, and one of 1500 ms is listed.
                                if (duration > 1000) {
                                    videos.add(new VideoItem(id, path, displayName, duration, resolution, size, date));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                return videos;
            }

            @Override
            protected void onPostExecute(ArrayList<VideoItem> found) {
                super.onPostExecute(found);
                // The fragment's list is rebuilt here on the main thread, so readers on the main
                // thread never see a half-filled list.
                VideosFragment.this.videos.clear();
                VideosFragment.this.videos.addAll(found);
                VideoAdapter adapter = VideosFragment.this.adapter;
                ArrayList<VideoItem> videos = VideosFragment.this.videos;
                // The adapter's items are filled from the fragment's list rather than swapped, so
                // the adapter keeps its own list object.
                if (adapter.items != null) {
                    adapter.items.clear();
                    adapter.items.addAll(videos);
                    adapter.notifyDataSetChanged();
                }
                // The empty-state layout follows the final list; with no rows, or none passing the
                // filters, it is shown.
                if (VideosFragment.this.videos.isEmpty()) {
                    binding.noFileLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.noFileLayout.setVisibility(View.GONE);
                }
                // The loader is dismissed only when the activity is still running and the fragment
                // is still added; otherwise it is left as it is.
                if (!((Activity) attachedContext).isFinishing()) {
                    if (isAdded()) {
                        try {
                            if (shownLoader != null) {
                                shownLoader.dismissDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed dismissal is retried later through dismissLoaderOnResume in onResume().
                            dismissLoaderOnResume = true;
                        }
                    }
                }
            }
        }.execute();
    }

    public void playVideo(VideoItem video) {
        // The tap here has already been handled by the adapter; only the updated count is
        // reported.
        if (VideoAdapter.selectionMode) { // in selection mode a click only reports the selection count
            if (selectionCountListener != null) {
                selectionCountListener.onSelectionCountChanged(adapter.getSelectedCount());
            }
        } else {
            // Debounce: for example, a tap 200 ms after the last started playback returns at once,
            // while one 350 ms later opens the player and resets the timer.
            long elapsedTime = SystemClock.elapsedRealtime() - lastClickTime;
            if (elapsedTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(context, ExoPlayerActivity.class);
            intent.putExtra("edit_video", video.path);
            intent.putExtra("is_from_main", true);
            intent.putExtra("title", video.displayName);
            startActivity(intent);
        }
    }

    @Override
    public void onVideoLongClicked(VideoItem video) {
        // Selection starts only when a start listener is registered. Without one, the first long
        // press does nothing and selectMode stays false.
        if (!selectMode) {
            if (selectionStartListener != null) {
                selectMode = true;
                selectionStartListener.onVideoSelectionStarted(adapter.getSelectedCount());
                adapter.notifyDataSetChanged();
            }
        } else {
            // Once in selection mode, a long press is handled like a tap.
            playVideo(video);
        }
    }

    @Override
    public void onDataChanged() {
        // Selection is ended before reloading, so a refresh from outside also leaves selection
        // mode.
        if (selectMode) {
            if (selectionEndListener != null) {
                selectionEndListener.onSelectionEnded();
            }
        }
        loadVideos();
    }

    @Override
    public void initView() {

    }

    /**
     * The result arrives in onActivityResult() under REQUEST_CODE_EDIT, which reloads the list.
     */
    public void openEditor(final String video) {
        Intent intent = new Intent(attachedContext, EditVideoActivity.class);
        intent.putExtra("edit_video", video);
        intent.putExtra("key_preview", false);
        // The edit result arrives in onActivityResult under REQUEST_CODE_EDIT.
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

}
