/*
 * Previews a screenshot that was just taken. onCreate takes the thumbnail bitmap and output file
 * from ScreenCaptureApplication, keeps the preview layout hidden and plays a GlobalScreenshotView
 * animation on the bitmap. When the animation reports back through onFinished, the layout appears
 * and the delete, share and preview clicks are wired to onClick. Delete opens a confirmation
 * dialog that holds a DeleteCallback for this activity, preview hands a path to FullImageActivity,
 * and share sends a FileProvider URI through a chooser. The static lastImagePath is shared by
 * every instance and helps choose the path that FullImageActivity gets. deleteFile removes the
 * file and its media store row, then asks the screenshots list to reload.
 */
package com.velvania.irecorder.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;

import androidx.fragment.app.FragmentActivity;

import app.recorder.AppUtils;
import app.recorder.media.RecorderUtils;
import app.ui.callbacks.PreviewImageDeleteCallback;
import app.screen.ui.ScreenshotsFragment;
import app.dialog.ExitDialogFragment;
import app.tracking.screen.session.ScreenTracker;
import app.screenshot.GlobalScreenshotView;
import app.callback.hub.ServiceLocator;

import java.io.File;

public class PreviewCaptureImageActivity extends FragmentActivity implements GlobalScreenshotView.Callback, View.OnClickListener {
    /**
     * Set from the application object in onCreate and again in onNewIntent; delete and share do
     * nothing while it is null.
     */
    public File imageFile;
    public ImageView shareButton, deleteButton, closeButton;
    public ConstraintLayout captureLayout;
    public ImageView previewImage;
    /**
     * Static, so it outlives any one instance and is shared by all of them; within this class it
     * is assigned only in onNewIntent, and only below API 30.
     */
    public static String lastImagePath;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_layout);
        // Stretches the window to the full screen in both directions, whatever size the theme
        // gives it.
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height =WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
        // Only on API 26 exactly is the orientation left unspecified; every other API level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        previewImage = findViewById(R.id.preview_image);
        deleteButton = findViewById(R.id.delete_activity);
        shareButton = findViewById(R.id.share_activity);
        captureLayout = findViewById(R.id.capture_privew);
        // The preview stays hidden (captureLayout invisible, previewImage gone) so only the
        // animation shows; onFinished makes it visible again.
        captureLayout.setVisibility(View.INVISIBLE);


        final GlobalScreenshotView screenshotView = new GlobalScreenshotView(this);
        // Both values must already be set on the application object before this activity starts;
        // nothing here loads them any other way.
        final Bitmap bitmap = ((ScreenCaptureApplication)getApplication()).thumbnail;
        imageFile = ((ScreenCaptureApplication)getApplication()).outputFile;
        previewImage.setImageBitmap(bitmap);
        previewImage.setVisibility(View.GONE);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        // With a null bitmap no animation is started, so onFinished is not reached this way and
        // the delete, share and preview clicks stay unwired.
        if (bitmap != null) {
            try {
                // This activity is passed as the callback, so onFinished runs when the view is
                // done; a failure to show only logs and shows an image-not-found warning toast.
                screenshotView.show(bitmap, this,true, true);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(this,getString(R.string.image_not_found),0,R.drawable.bg_toast_warning);
            }
        }
    }

    /**
     * Reused instances come through here and refresh only imageFile and, below API 30,
     * lastImagePath; the bitmap set in onCreate stays as it is.
     */
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        imageFile = ((ScreenCaptureApplication)getApplication()).outputFile;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            lastImagePath = imageFile.getPath();
        }
    }

    @Override
    public void onFinished(boolean success) {
        // The success flag is ignored: the preview and both buttons are shown, and their click
        // listeners are registered, whatever the result.
        captureLayout.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.delete_activity:
                if (imageFile != null) {
                    // The dialog callback gets a DeleteCallback, which exposes this activity
                    // through its activity field; return skips the break once the dialog is shown.
                    DeleteCallback deleteCallback = new DeleteCallback();
                    ExitDialogFragment dialog = ExitDialogFragment.newInstance(new PreviewImageDeleteCallback(deleteCallback,this));
                    dialog.exitButtonText = getString(R.string.delete);
                    dialog.cancelButtonText = getString(R.string.cancel);
                    dialog.title = getString(R.string.delete_image_message);
                    dialog.show(getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
                    return;
                }
                break;
            case R.id.preview_image:
                Intent intent = new Intent(this, FullImageActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the full image view as the root of a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Below API 30 imageFile is always used; from API 30 on lastImagePath is used only
                // when it is set and differs, e.g. lastImagePath "/a.png" with imageFile "/b.png"
                // sends "/a.png".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    intent.putExtra("edit_video", imageFile.getPath());
                } else if (lastImagePath == null || lastImagePath.equals(imageFile.getPath())) {
                    intent.putExtra("edit_video", imageFile.getPath());
                } else {
                    intent.putExtra("edit_video", lastImagePath);
                }
                startActivity(intent);
                // The preview closes once the full view is launched.
                finish();
                break;
            case R.id.share_activity:
                if (imageFile != null) {

                    // The authority is the package name plus ".provider", so it must match the
                    // authority of a FileProvider declared by the app.
                    Uri uri = FileProvider.getUriForFile(this, getPackageName()+".provider", imageFile);
                        Intent shareIntent = new Intent()
                                .setAction(Intent.ACTION_SEND)
                                .setType("image/*")
                                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share_intent_notification_title)));
                }
                break;
        }

    }

    /**
     * Static and takes the activity only for its content resolver. The media store row is removed
     * even when the file was already gone, and any exception, including a failed cast of the
     * listener, is printed and swallowed, so the list may not reload.
     */
    public static void deleteFile(PreviewCaptureImageActivity activity, String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            RecorderUtils.deleteMediaStoreEntry(activity.getContentResolver(), path);
            if (ServiceLocator.getInstance() != null) {
                ((ScreenshotsFragment) ServiceLocator.getInstance().listener).reloadScreenshots();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        super.onResume();
        // Lets ScreenTracker know this screen is in the foreground; onPause reports the opposite.
        ScreenTracker.onActivityResumed(this);
    }

    public void onPause() {
        super.onPause();
        ScreenTracker.onActivityPaused(this);
    }

    /**
     * Inner class with a private constructor, so only this activity creates it; its only content
     * is a reference to the enclosing activity.
     */
    public class DeleteCallback {
        public final PreviewCaptureImageActivity activity = PreviewCaptureImageActivity.this;

        private DeleteCallback() {
        }
    }
}
