/*
 * Handles the edit toolbar of the videos page, which HomeFragment holds at page index 0. It runs
 * delete, select-all and share on the videos picked in that page's VideoAdapter. Delete uses the
 * system MediaStore delete request on API 30 and up, and an in-app confirmation dialog with a
 * DeleteAllCallback below that. Share sends file URIs through MediaUris.shareFiles and then leaves
 * selection mode. The method returns false on every path.
 */
package app.screen.ui;

import android.content.ContentUris;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.dialog.ExitDialogFragment;
import app.media.ui.VideoAdapter;
import app.media.model.VideoItem;
import app.recorder.AppUtils;
import app.recorder.media.MediaUris;

import com.velvania.app.iscreenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class VideoMenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final HomeFragment host;

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        HomeFragment home = this.host;
        // Index 0 is the videos page. If that page is not yet a VideosFragment, the click is
        // ignored with no state change.
        Fragment page = home.getFragmentAt(0);
        if (!(page instanceof VideosFragment)) {
            return false;
        }
        // This flag is set before the switch, so it is set for every item id, including ids no
        // case handles.
        home.imageSelectionMode = true;
        switch (menuItem.getItemId()) {
            case R.id.delete_btn:
                VideosFragment videosFragment = (VideosFragment) page;
                if (videosFragment.adapter.getSelectedCount() > 0) {
                    // On API 30 and up, deletion goes through the system confirmation from
                    // MediaStore.createDeleteRequest, with request code REQUEST_CODE_DELETE_SELECTED.
                    if (Build.VERSION.SDK_INT >= 30) {
                        ArrayList<VideoItem> selectedItems = videosFragment.adapter.getSelectedItems();
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (VideoItem videoItem : selectedItems) {
                            // Each selected id must parse as a long, or Long.parseLong throws. The
                            // URI is the video collection URI with that id appended.
                            uris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(videoItem.id)));
                        }
                        IntentSender intentSender = MediaStore.createDeleteRequest(videosFragment.requireActivity().getContentResolver(), uris).getIntentSender();
                        try {
                            videosFragment.startIntentSenderForResult(intentSender, VideosFragment.REQUEST_CODE_DELETE_SELECTED, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            // If the system prompt cannot be launched, the error is only logged
                            // and the selection stays.
                            e.printStackTrace();
                        }
                    } else if (videosFragment.getActivity() != null) {
                        // Below API 30, the DeleteAllCallback of the confirmation dialog does the
                        // deletion. The dialog is shown only while the fragment has an activity.
                        ExitDialogFragment dialog = ExitDialogFragment.newInstance(new DeleteAllCallback(videosFragment));
                        dialog.title = videosFragment.getString(R.string.message_delete_file);
                        dialog.cancelButtonText = videosFragment.getString(R.string.cancel);
                        dialog.exitButtonText = videosFragment.getString(R.string.delete);
                        androidx.fragment.app.FragmentManager fragmentManager = videosFragment.getActivity().getSupportFragmentManager();
                        Objects.requireNonNull(fragmentManager);
                        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(dialog, ExitDialogFragment.class.getSimpleName());
                        // commitAllowingStateLoss lets the dialog be added after state is saved.
                        // The dialog may then be lost if the activity is recreated.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else {
                    AppUtils.showMessage(videosFragment.getContext(), videosFragment.getString(R.string.no_item_selected));
                }
                return false;
            case R.id.select_all_btn:
                VideosFragment videosFragment2 = (VideosFragment) page;
                VideoAdapter videoAdapter = videosFragment2.adapter;
                int selectedCount = videoAdapter.getSelectedCount();
                // Unlike the screenshots list, every item counts here, with no ad filter.
                // requireNonNull throws on a null entry.
                Iterator<VideoItem> it = videoAdapter.items.iterator();
                int itemCount = 0;
                while (it.hasNext()) {
                    Objects.requireNonNull(it.next());
                    itemCount++;
                }
                // For example, with 6 videos and 3 selected, 3 < 6, so all 6 are selected. With
                // all 6 selected, all are cleared.
                if (selectedCount < itemCount) {
                    ArrayList<VideoItem> items = videoAdapter.items;
                    if (items != null) {
                        for (VideoItem item : items) {
                            Objects.requireNonNull(item);
                            item.selected = true;
                        }
                    }
                } else {
                    ArrayList<VideoItem> items = videoAdapter.items;
                    if (items != null) {
                        for (VideoItem item : items) {
                            Objects.requireNonNull(item);
                            item.selected = false;
                        }
                    }
                }
                // Redraws the rows so the new flags show. The toolbar title then shows the count
                // read back from the adapter.
                videoAdapter.notifyDataSetChanged();
                int newSelectedCount = videosFragment2.adapter.getSelectedCount();
                home.binding.editToolbar.setTitle("" + newSelectedCount);
                return false;
            case R.id.share_btn:
                VideosFragment videosFragment3 = (VideosFragment) page;
                if (videosFragment3.adapter.getSelectedCount() > 0) {
                    // Collects a file URI for each selected video's path, then copies the list
                    // into the Uri[] that shareFiles takes.
                    ArrayList sharedUris = new ArrayList();
                    Iterator<VideoItem> selected = videosFragment3.adapter.getSelectedItems().iterator();
                    while (selected.hasNext()) {
                        sharedUris.add(MediaUris.getFileUriCompat(videosFragment3.context, new File(selected.next().path)));
                    }
                    Uri[] uriArray = new Uri[sharedUris.size()];
                    for (int index = 0; index < sharedUris.size(); index++) {
                        uriArray[index] = (Uri) sharedUris.get(index);
                    }
                    MediaUris.shareFiles(videosFragment3.context, uriArray);
                } else {
                    AppUtils.showMessage(videosFragment3.getContext(), videosFragment3.getString(R.string.no_item_selected));
                }
                // Share ends selection mode even when nothing was selected. Delete and select-all
                // keep it.
                home.exitSelectionMode();
                return false;
            default:
                return false;
        }
    }

    public VideoMenuItemListener(HomeFragment home) {
        this.host = home;
    }
}
