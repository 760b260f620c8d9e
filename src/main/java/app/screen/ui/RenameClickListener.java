/*
 * Renames a video from the text entered in a dialog. The input is trimmed and rejected if it is
 * blank, contains any entry of RecorderUtils.ILLEGAL_FILE_CHARS, or matches the base name of a
 * listed video. An accepted name keeps the old extension. Below Android R the file is renamed on
 * disk and its media-store row is updated; from R on the rename goes through MediaStoreHelper with
 * the fragment as callback. The keyboard is hidden and the dialog dismissed in every case.
 */
package app.screen.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import com.velvania.app.iscreenrecorder.R;

import app.screen.recorder.keyboard.KeyboardUtils;
import app.media.model.VideoItem;
import app.recorder.AppUtils;
import app.recorder.media.RecorderUtils;
import app.media.store.MediaStoreHelper;

import java.io.File;

public class RenameClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final VideoItem video;
    public final VideosFragment fragment;

    public RenameClickListener(VideosFragment fragment, EditText editText, VideoItem videoItem) {
        this.fragment = fragment;
        this.editText = editText;
        this.video = videoItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String editText = this.editText.getText().toString();
        String name = editText.trim();
        // Blank names are rejected; the trimmed name is used for the checks and builds the new
        // file name.
        if (!name.equals("") && editText.length() >= 1) {
            boolean _error = false;
            // Stops at the first illegal entry found; any single match rejects the name.
            for (int i = 0; i < RecorderUtils.ILLEGAL_FILE_CHARS.length; i++) {
                if (name.contains(RecorderUtils.ILLEGAL_FILE_CHARS[i])) {
                    _error = true;
                    break;
                }
            }
            if (_error) {
                AppUtils.showSnackbar(this.fragment.getContext(), this.fragment.getString(R.string.file_name_error));
            } else {
                // The flag is reused with the opposite meaning: from here true means no clash was
                // found and the rename may go ahead.
                _error = true;
                for (VideoItem itemVideo : this.fragment.videos) {
                    // Base name is the trimmed display name up to its first dot, compared without
                    // case. For example, "Clip.v2.mp4" gives "clip", which clashes with an input
                    // of "CLIP". The video being renamed is in the list too, so entering its own
                    // current base name is reported as already existing.
                    String dbName = itemVideo.displayName.trim().split("\\.")[0];
                    if (dbName.toLowerCase().equals(name.toLowerCase())) {
                        _error = false;
                        break;
                    }
                }

                if (_error) {
                    String path = video.path;

                    // The extension is everything after the last dot of the path, so "/x/old.mp4"
                    // gives "mp4".
                    String extension = "";
                    if (path.length() > 0) {
                        extension = path.substring(path.lastIndexOf(".") + 1);
                    }

                    //string include file format
                    this.fragment.pendingName = name + "." + extension;

                    // The rename happens only when the path has a slash after index 0. Otherwise
                    // no rename and no reload take place, but the keyboard is still hidden and the
                    // dialog closed.
                    if (path.lastIndexOf("/") > 0) {
                        // Same folder, new name: "/x/old.mp4" with the name "clip" becomes
                        // "/x/clip.mp4".
                        String mp4Path = path.substring(0, path.lastIndexOf("/") + 1) + name + "." + extension;

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            Context context = this.fragment.context;
                            boolean result = false;
                            File oldFile = new File(path);
                            File newFile = new File(mp4Path);
                            String nameNewFile = newFile.getName();
                            String newPath = oldFile.getParent() + "/" + nameNewFile;


                            // The rename is tried only when the parent folder is writable;
                            // otherwise result stays false and the failure snackbar is shown.
                            if (oldFile.getParentFile().canWrite()) {
                                result = oldFile.renameTo(new File(newPath));
                            }
                            if (result) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, newFile.getName());
                                values.put(MediaStore.Files.FileColumns.TITLE, newFile.getName());
                                values.put(MediaStore.Files.FileColumns.DATA, newFile.getAbsolutePath());
                                Uri Base_Uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
                                try {
                                    // Updates the Files row whose DATA column equals the old
                                    // absolute path; a failure here is only printed and the scan
                                    // below still runs.
                                    context.getContentResolver().update(Base_Uri, values, MediaStore.Files.FileColumns.DATA + "=?", new String[]{oldFile.getAbsolutePath()});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Both the old and the new path are passed to the scanner so the
                                // media index can drop the old entry and pick up the renamed file.
                                MediaStoreHelper.scanMediaFiles(context, oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                            } else {
                                AppUtils.showSnackbar(this.fragment.getContext(), this.fragment.getString(R.string.rename_fail));
                            }
                        } else {
                            // From Android R the row is addressed by its id in the external video
                            // table, so video.id must hold a number or parseLong throws.
                            final Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(video.id));
                            MediaStoreHelper.renameMediaFile(this.fragment.attachedContext, uri, name + "." + extension, path, this.fragment);
                        }
                        // The reload runs right after the rename request in both branches.
                        this.fragment.loadVideos();
                    }
                } else {
                    AppUtils.showSnackbar(this.fragment.getContext(), this.fragment.getString(R.string.file_name_exist));
                }
            }
        } else {
            AppUtils.showSnackbar(this.fragment.getContext(), this.fragment.getString(R.string.file_name_empty));
        }
        // Runs for every outcome, including the rejected ones above, so the dialog never stays
        // open with the keyboard shown.
        KeyboardUtils.hideKeyboard(this.fragment.context, this.editText);
        dialog.dismiss();
    }
}
