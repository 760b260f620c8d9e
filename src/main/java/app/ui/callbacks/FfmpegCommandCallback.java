/*
 * Completion callback for an FFmpeg run started from SongEditActivity. Return code 0 closes the
 * progress dialog at 100%, returns the song path and its duration with RESULT_OK, and finishes the
 * activity. Return code 255 does nothing. Any other code logs the failure, dismisses the dialog
 * and shows a toast, leaving the activity open.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.SongEditActivity;

import app.recorder.media.RecorderUtils;

import java.util.Objects;

public final class FfmpegCommandCallback implements app.ffmpeg.FfmpegExecuteCallback {
    public final SongEditActivity activity;
    public final String songPath;

    @Override
    public final void onComplete(int returnCode, String output) {
        Objects.requireNonNull(activity);
        if (returnCode == 0) {
            // Turns a null log into an empty string; a log that has text is left as is.
            if (TextUtils.isEmpty(activity.ffmpegLog)) {
                activity.ffmpegLog = "";
            }
            try {
                ProgressDialog dialog = activity.progressDialog;
                // The success path only touches a dialog that is showing, while the failure path
                // dismisses any non-null dialog. Exceptions in either path are printed and do not
                // stop the rest.
                if (dialog != null && dialog.isShowing()) {
                    activity.progressDialog.setProgress(100);
                    activity.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent data = new Intent();
            data.putExtra("song_uri", songPath);
            // The duration is read from the file at songPath, not taken from the FFmpeg output.
            data.putExtra("duration", RecorderUtils.readVideoDuration(songPath));
            // The path goes in "song_uri" and its duration in "duration".
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (returnCode != 255) {
            // 255 means the command was cancelled
            app.utils.CommonUtils.logFormatted("Command execution failed with rc=%d and the output below.", new Object[]{Integer.valueOf(returnCode)}, "mobile-ffmpeg", Log.INFO);
            try {
                ProgressDialog dialog = activity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(activity, activity.getString(R.string.can_not_pick_this_music), Toast.LENGTH_SHORT).show();
        }
    }

    public FfmpegCommandCallback(SongEditActivity songEditActivity, String songPath) {
        this.activity = songEditActivity;
        this.songPath = songPath;
    }
}
