/*
 * Handles the edit toolbar of the screenshots page, which HomeFragment holds at page index 1. It
 * runs delete, select-all and share on the images picked in that page's ImageAdapter. Delete uses
 * the system MediaStore delete request on API 30 and up, and an in-app confirmation dialog below
 * that. Share hands file URIs to MediaUris.shareFiles and then leaves selection mode. The method
 * returns false on every path.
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
import app.media.ui.ImageAdapter;
import app.media.model.ImageItem;
import app.recorder.AppUtils;
import app.recorder.media.MediaUris;

import com.velvania.app.iscreenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ImageMenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final HomeFragment host;

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        HomeFragment home = this.host;
        // Index 1 is the screenshots page. If that page is not yet a ScreenshotsFragment, the
        // click is ignored and no selection state changes.
        Fragment page = home.getFragmentAt(1);
        if (!(page instanceof ScreenshotsFragment)) {
            return false;
        }
        // This flag is set before the switch, so it is set for every item id, including ids no
        // case handles.
        home.imageSelectionMode = true;
        switch (menuItem.getItemId()) {
            case R.id.delete_btn:
                ScreenshotsFragment screenshotsFragment = (ScreenshotsFragment) page;
                if (screenshotsFragment.adapter.getSelectedCount() > 0) {
                    // createDeleteRequest needs a MediaStore content URI for each selected image,
                    // so each item's id must parse as a long. Long.parseLong throws
                    // NumberFormatException for any id that does not.
                    if (Build.VERSION.SDK_INT >= 30) {
                        ArrayList<ImageItem> selectedItems = screenshotsFragment.adapter.getSelectedItems();
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (ImageItem imageItem : selectedItems) {
                            // The URI is the images collection URI with the numeric id appended.
                            // For example, id "42" becomes the collection URI followed by /42.
                            uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(imageItem.id)));
                        }
                        IntentSender intentSender = MediaStore.createDeleteRequest(screenshotsFragment.requireActivity().getContentResolver(), uris).getIntentSender();
                        try {
                            // 1231 is the request code of the system delete confirmation
                            screenshotsFragment.startIntentSenderForResult(intentSender, 1231, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            // If the system prompt cannot be launched, the error is only logged
                            // and the selection is left as it was.
                            e.printStackTrace();
                        }
                    } else if (screenshotsFragment.getActivity() != null) {
                        // Below API 30, the confirmation dialog's ScreenshotDeleter callback does
                        // the deletion. The dialog is shown only while the fragment is attached to
                        // an activity.
                        ExitDialogFragment dialog = ExitDialogFragment.newInstance(new ScreenshotDeleter(screenshotsFragment));
                        dialog.cancelButtonText = screenshotsFragment.getString(R.string.cancel);
                        dialog.exitButtonText = screenshotsFragment.getString(R.string.delete);
                        dialog.title = screenshotsFragment.getString(R.string.message_delete_file);
                        androidx.fragment.app.FragmentManager fragmentManager = screenshotsFragment.getActivity().getSupportFragmentManager();
                        Objects.requireNonNull(fragmentManager);
                        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(dialog, ExitDialogFragment.class.getSimpleName());
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state. The dialog may then be lost if the activity is
                        // recreated.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else {
                    AppUtils.showMessage(screenshotsFragment.getContext(), screenshotsFragment.getString(R.string.no_item_selected));
                }
                return false;
            case R.id.select_all_btn:
                ScreenshotsFragment screenshotsFragment2 = (ScreenshotsFragment) page;
                ImageAdapter imageAdapter = screenshotsFragment2.adapter;
                int selectedCount = imageAdapter.getSelectedCount();
                // Only non-ad rows can be selected, so the selected count is compared with the
                // number of non-ad items.
                Iterator<ImageItem> it = imageAdapter.items.iterator();
                int itemCount = 0;
                while (it.hasNext()) {
                    if (!it.next().isAd) {
                        itemCount++;
                    }
                }
                // For example, with 5 items of which 1 is an ad: 2 selected gives 2 < 4, so all 4
                // are selected. With all 4 already selected, every one is cleared.
                if (selectedCount < itemCount) {
                    ArrayList<ImageItem> items = imageAdapter.items;
                    if (items != null) {
                        for (ImageItem item : items) {
                            if (!item.isAd) {
                                item.selected = true;
                            }
                        }
                    }
                } else {
                    ArrayList<ImageItem> items = imageAdapter.items;
                    if (items != null) {
                        for (ImageItem item : items) {
                            if (!item.isAd) {
                                item.selected = false;
                            }
                        }
                    }
                }
                // Redraws every row so the changed flags show. The title then reads the count back
                // from the adapter rather than assuming 0 or the total.
                imageAdapter.notifyDataSetChanged();
                int newSelectedCount = screenshotsFragment2.adapter.getSelectedCount();
                home.binding.editToolbar.setTitle("" + newSelectedCount);
                return false;
            case R.id.share_btn:
                ScreenshotsFragment screenshotsFragment3 = (ScreenshotsFragment) page;
                if (screenshotsFragment3.adapter.getSelectedCount() > 0) {
                    // The share list holds file URIs from getFileUriCompat for each selected
                    // image's path. It is copied into an array because shareFiles takes Uri[].
                    ArrayList sharedUris = new ArrayList();
                    Iterator<ImageItem> selected = screenshotsFragment3.adapter.getSelectedItems().iterator();
                    while (selected.hasNext()) {
                        sharedUris.add(MediaUris.getFileUriCompat(screenshotsFragment3.context, new File(selected.next().path)));
                    }
                    Uri[] uriArray = new Uri[sharedUris.size()];
                    for (int index = 0; index < sharedUris.size(); index++) {
                        uriArray[index] = (Uri) sharedUris.get(index);
                    }
                    MediaUris.shareFiles(screenshotsFragment3.context, uriArray);
                } else {
                    AppUtils.showMessage(screenshotsFragment3.getContext(), screenshotsFragment3.getString(R.string.no_item_selected));
                }
                // Share leaves selection mode whether or not anything was shared. Delete and
                // select-all keep it.
                home.exitSelectionMode();
                return false;
            default:
                return false;
        }
    }

    public ImageMenuItemListener(HomeFragment home) {
        this.host = home;
    }
}
