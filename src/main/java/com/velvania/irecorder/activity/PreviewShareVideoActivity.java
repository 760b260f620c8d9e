/*
 * Previews a recorded video and offers play, delete, rename and share. onCreate reads the path
 * from the "edit_video" extra and finishes with a toast if the extra is missing or the file does
 * not exist; otherwise it loads a still frame with Glide and registers every button with onClick.
 * Play opens ExoPlayerActivity, rename opens EditVideoActivity or MainActivity, delete shows a
 * confirmation dialog that holds a DeleteCallback, and share sends a FileProvider URI. The static
 * lastVideoPath is set in onCreate below API 30, cleared in onDestroy, and decides which path
 * rename and share use. deleteFile removes the file and its media store row, then reloads the
 * videos list.
 */
package com.velvania.irecorder.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velvania.app.iscreenrecorder.R;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.recorder.media.RecorderUtils;
import app.ui.callbacks.PreviewVideoDeleteCallback;
import app.databinding.NativeAdBindingBase;
import app.screen.ui.VideosFragment;
import app.dialog.ExitDialogFragment;
import app.tracking.screen.session.ScreenTracker;
import app.screen.recorder.state.refresh.VideoRefreshNotifier;

import java.io.File;

public class PreviewShareVideoActivity extends FragmentActivity implements View.OnClickListener {
    public NativeAdBindingBase binding;
    /**
     * Path taken from the "edit_video" extra; it is set before any click listener is registered.
     */
    public String videoPath;
    /**
     * Shared by all instances; onDestroy of any instance resets it to null.
     */
    public static String lastVideoPath;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding provides previewImage and the five buttons used below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_video_layout);
        WindowManager.LayoutParams params = this.getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
        // As in the image preview: orientation is left unspecified on API 26 only and locked to
        // portrait everywhere else.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The toast, finish and return happen before videoPath is read, so no listener is
        // registered for a missing extra.
        if (!getIntent().hasExtra("edit_video")) {
            Toast.makeText(this, getResources().getString(R.string.video_not_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoPath = getIntent().getStringExtra("edit_video");
        // Below API 30 this makes lastVideoPath equal videoPath, so rename and share then take
        // their videoPath branches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            lastVideoPath = videoPath;
        }
        if (!new File(videoPath).exists()) {
            Toast.makeText(this, getResources().getString(R.string.video_not_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Glide draws a still frame of the local video file into the preview image.
        com.bumptech.glide.Glide.with(this).load(videoPath)
                .into(binding.previewImage);
        binding.playBtn.setOnClickListener(this);
        binding.deleteActivity.setOnClickListener(this);
        binding.shareActivity.setOnClickListener(this);
        binding.renameBtn.setOnClickListener(this);
        binding.closeBtn.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.delete_activity:
                DeleteCallback deleteCallback = new DeleteCallback();
                // The dialog callback gets a DeleteCallback for this activity and deletes through
                // it; the title reuses the image-deletion message.
                ExitDialogFragment dialog = ExitDialogFragment.newInstance(new PreviewVideoDeleteCallback(deleteCallback,this));
                dialog.exitButtonText = getString(R.string.delete);
                dialog.cancelButtonText = getString(R.string.cancel);
                dialog.title = getString(R.string.delete_image_message);
                dialog.show(getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
                break;
            case R.id.play_btn:
                Intent intent = new Intent(this, ExoPlayerActivity.class);
                intent.putExtra("edit_video", videoPath);
                // The file name alone, without its folder, is passed as the player's title.
                intent.putExtra("title", new File(videoPath).getName());
                startActivity(intent);
                finish();
                break;
            case R.id.rename_btn:
                Intent editIntent = new Intent(this, EditVideoActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, so the editor becomes its only
                // activity.
                editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // If lastVideoPath is unset, empty or equal, the path is saved under
                // "extra_video_path" in the "screen_record" preferences and passed to the editor;
                // otherwise MainActivity opens with no path.
                if (lastVideoPath == null || TextUtils.isEmpty(lastVideoPath) || lastVideoPath.equals(videoPath)) {
                    this.getSharedPreferences("screen_record", MODE_PRIVATE)
                            .edit().putString("extra_video_path", videoPath).apply();
                    editIntent.putExtra("edit_video", videoPath);
                } else {
                    // This new intent carries none of the flags set on editIntent above.
                    editIntent = new Intent(this, MainActivity.class);
                }
                startActivity(editIntent);
                finish();
                break;
            case R.id.share_activity:
                if (videoPath != null) {
                    Uri uri;
                    // Shares lastVideoPath instead of videoPath when it is set and differs but has
                    // the same file name: the published copy of this video, not another preview's.
                    if (lastVideoPath == null || TextUtils.isEmpty(lastVideoPath) || lastVideoPath.equals(videoPath)
                            || !new File(lastVideoPath).getName().equals(new File(videoPath).getName())){
                        // Example: with videoPath "/a/rec.mp4" and lastVideoPath "/b/rec.mp4" the
                        // names match and the else branch shares "/b/rec.mp4"; with "/b/other.mp4"
                        // this branch shares videoPath.
                        uri = FileProvider.getUriForFile(this, getPackageName()+".provider", new File(videoPath));

                    } else {
                        uri = FileProvider.getUriForFile(this, getPackageName()+".provider", new File(lastVideoPath));

                    }
                    // The read grant lets the receiving app open the content URI.
                    Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND).setType("video/*").setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share_intent_notification_title)));
                }
                break;

        }
    }

    public void onPause() {
        super.onPause();
        ScreenTracker.onActivityPaused(this);
    }

    public void onResume() {
        super.onResume();
        ScreenTracker.onActivityResumed(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Clearing the static here means a later instance starts with lastVideoPath null unless it
        // is set again.
        lastVideoPath = null;
    }

    /**
     * Nothing is caught here, and VideoRefreshNotifier.getInstance() must be non-null. The media store row
     * is removed even if the file was already missing.
     */
    public static void deleteFile(PreviewShareVideoActivity activity, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        RecorderUtils.deleteMediaStoreEntry(activity.getContentResolver(), path);
        // The listener is cast to VideosFragment, so a listener of another type throws from here
        // to the caller.
        if (VideoRefreshNotifier.getInstance().listener != null) {
            ((VideosFragment) VideoRefreshNotifier.getInstance().listener).loadVideos();
        }
    }

    /**
     * Inner class with a private constructor; it only carries a reference to the enclosing
     * activity for the delete dialog callback.
     */
    public class DeleteCallback {
        public final PreviewShareVideoActivity activity = PreviewShareVideoActivity.this;

        private DeleteCallback() {
        }
    }
}
