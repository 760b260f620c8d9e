/*
 * Shows one image full screen with a toolbar of details, delete, edit, share and back actions. The
 * image is loaded by FullImageLoadTask on the thread pool, touches on the image go to
 * FullImageTouchListener, and the toolbar and bottom line hide after three seconds without
 * interaction. Each action except back reads mediaItem, so it must be set before those buttons are
 * used. Deletion takes one of two routes by Android version, and only the system-request route
 * ends in onActivityResult, which reports success and posts ImageDeletedEvent.
 */
package com.velvania.irecorder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.databinding.PreviewBindingBase;
import app.event.ImageDeletedEvent;
import app.media.model.ImageItem;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.DeleteImageListener;
import app.ui.callbacks.DialogDismissListener;
import app.ui.callbacks.FullImageLoadTask;
import app.ui.callbacks.FullImageTouchListener;
import app.ui.callbacks.NoOpDialogListener;
import app.recorder.AppUtils;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.fragment.recoredfragment.EditImageActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class FullImageActivity extends BaseActivity implements View.OnClickListener {

    public PreviewBindingBase binding;
    public ImageItem mediaItem;
    /**
     * isInteracting blocks the delayed hide and scheduleHideControls clears it; controlsVisible
     * turns false when the runnable hides the bars.
     */
    public boolean isInteracting = false;
    public boolean controlsVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and again on each focus gain, because the system can drop
        // these flags when the window loses focus, for instance behind a dialog.
        hideSystemUi();
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.fragment_details_image);
        if (ScreenCaptureApplication.appConfig.isActive() ) {
            AppUtils.showAdIfReady(60L);
        }
        binding.detailsBtn.setOnClickListener(this);
        binding.viewDel.setOnClickListener(this);
        binding.editBtn.setOnClickListener(this);
        binding.shareBtn.setOnClickListener(this);
        binding.backBtn.setOnClickListener(this);
        // THREAD_POOL_EXECUTOR runs the load in parallel rather than on the default serial
        // AsyncTask queue.
        new FullImageLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        binding.image.setOnTouchListener(new FullImageTouchListener(this));
        // Arms the first auto-hide of the controls, 3000 ms after creation.
        scheduleHideControls();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }
    /**
     * Reads the size from the file header only: inJustDecodeBounds makes decodeFile return no
     * bitmap and just fill outWidth and outHeight. A 1080 by 2400 image gives 1080 x 2400; a file
     * BitmapFactory cannot decode leaves both at -1, giving -1 x -1. Any exception returns the
     * fixed text instead.
     */
    public String getImageResolution(File file)
    {
        try {
            String imagePath = file.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(imagePath, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            return imageWidth + " x " + imageHeight;
        }
        catch (Exception e) {
            return "Exception occurred";
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.details_btn) {
            new DetailsDialogHelper().showDialog();
        }else if (v.getId() == R.id.viewDel) {

            // Below Android 11 the deletion goes through DeleteImageListener after this confirm
            // dialog; from Android 11 the system is asked, and it shows its own confirmation.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.delete_image_title))
                        .setMessage(getResources().getString(R.string.delete_image_message))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DeleteImageListener(this))
                        .setNegativeButton(android.R.string.no, NoOpDialogListener.instance).show();

            } else {
                // mediaItem.id must be a numeric MediaStore row id; Long.parseLong throws
                // NumberFormatException otherwise.
                Uri uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(mediaItem.id));

                ArrayList<Uri> collection = new ArrayList<>();
                collection.add(uri);
                PendingIntent editPendingIntent = MediaStore.createDeleteRequest(getContentResolver(),
                        collection);
                IntentSender sender = editPendingIntent.getIntentSender();

                try {
                    // Request code 10101 is what onActivityResult matches; a SendIntentException
                    // is only printed, so the user sees nothing.
                    startIntentSenderForResult(sender, 10101, null,
                            0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.edit_btn) {
            Intent intent = new Intent(FullImageActivity.this , EditImageActivity.class);
            // The image path goes under the extra key image_video for EditImageActivity to read.
            intent.putExtra("image_video",  this.mediaItem.path);
            startActivity(intent);
        } else if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.shareBtn) {
            // With no path the share button does nothing.
            if (mediaItem.path != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");
                File photo = new File(mediaItem.path);
                Uri photoURI;
                // From Android 7 a file URI handed to another app throws FileUriExposedException,
                // so a FileProvider content URI is used; the authority string must equal the
                // provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = androidx.core.content.FileProvider.getUriForFile(this,
                            "com.velvania.app.iscreenrecorder.provider",
                            photo);
                } else {
                    photoURI = Uri.fromFile(photo);
                }
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(share, getString(R.string.share_intent_notification_title)));

            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the system delete request answers with 10101. A cancelled request returns a
        // different result code and shows nothing. On success the toast is shown and
        // ImageDeletedEvent is posted so other screens can update, and the viewer closes.
        if (requestCode == 10101 && resultCode == Activity.RESULT_OK) {
            AppUtils.showToast(this, getString(R.string.delete_succes), Toast.LENGTH_SHORT, R.drawable.bg_toast_success);
            EventBus.getDefault().post(new ImageDeletedEvent());
            finish();
        }
    }

    /**
     * Clears isInteracting and replaces any pending hide with one due 3000 ms from now, so
     * repeated calls only push the hide later.
     */
    public final void scheduleHideControls() {
        isInteracting = false;
        this.binding.getRoot().removeCallbacks(hideControlsRunnable);
        this.binding.getRoot().postDelayed(hideControlsRunnable, 3000);
    }
    /**
     * If the user is interacting when it fires, nothing is hidden and nothing is rescheduled here;
     * a later call to scheduleHideControls arms it again.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isInteracting) {
                controlsVisible = false;
                binding.toolbar.setVisibility(View.GONE);
                binding.bottomLine.setVisibility(View.GONE);
            }
        }
    };


    public final void hideSystemUi() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        View decorView = getWindow().getDecorView();
        // Hide the status bar.

        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Builds the untitled, cancelable details dialog showing location, name, resolution and size
     * of mediaItem; the resolution is read from the file header on the UI thread each time the
     * dialog opens.
     */
    public class DetailsDialogHelper {
        private void showDialog() {
            Dialog dialog = new Dialog(FullImageActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_custom);

            ImageView close = dialog.findViewById(R.id.close);
            TextView locationText = dialog.findViewById(R.id.location_info);
            TextView nameText = dialog.findViewById(R.id.name_image_info);
            TextView resolutionText = dialog.findViewById(R.id.resulotion);
            TextView sizeText = dialog.findViewById(R.id.size_info);
            locationText.setText(getString(R.string.location_image) + ": " + mediaItem.path);
            nameText.setText(getString(R.string.name) + ": " + mediaItem.name);
            resolutionText.setText(getString(R.string.resolution) + ": " + getImageResolution(new File( mediaItem.path)));
            // formatFileSize turns the byte count into a short localized string with a unit.
            String size = android.text.format.Formatter.formatFileSize(FullImageActivity.this, mediaItem.size);
            sizeText.setText(getString(R.string.size) + ": " + size);

            close.setOnClickListener(new DialogDismissListener(this, dialog));
            dialog.show();
        }
    }
}
