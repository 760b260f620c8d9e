/*
 * Shows the progress of a video export and then the finished video, with play and share actions.
 * Progress arrives as messages on the static progressHandler: code 10 carries a percentage and
 * code 11 a failure. At 100 percent the handler stores the path, sets exportDone and switches the
 * views to the finished state. When the screen is not visible (isVisible is true only between
 * onStart and onStop), it also posts a notification whose tap reopens this activity with
 * "key_open_video". exportDone decides whether back asks to stop the export or simply closes, and
 * onDestroy clears progressHandler again.
 */
package com.velvania.irecorder.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;

import app.recorder.AppUtils;
import app.recorder.media.MediaUris;
import app.recorder.media.PrefsHolder;
import app.recorder.config.AppState;
import app.ui.callbacks.SaveBackPressListener;
import app.ui.callbacks.StopExportListener;
import app.databinding.ExportResultBindingBase;
import app.dialog.RateAppDialogFragment;
import app.tracking.screen.session.ScreenTracker;

import java.io.File;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    public String fileName;
    /**
     * Static so that code holding no reference to this instance can post progress to it. It exists
     * from onCreate until onDestroy.
     */
    public static Handler progressHandler;
    public Toolbar toolbar;
    public TextView exportingText, progressText, exportPathText;
    public ImageView previewImage, playButton, blurImage, blurButton;
    public View completeView;
    public ExportResultBindingBase binding;
    public String videoPath;
    public NotificationManager notificationManager;
    /**
     * Decides whether the percentage text is updated and whether a finished export also raises a
     * notification.
     */
    public boolean isVisible;
    public AlertDialog exportDialog;
    /**
     * Set when onCreate finds a stored path or when progress reaches 100. From then on back closes
     * the screen instead of asking.
     */
    public boolean exportDone = false;

    @Override
    public void onBackPressed() {
        // While the export runs, a non-cancelable dialog asks first, and its Stop button is
        // handled by StopExportListener.
        if (!exportDone) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SaveActivity.this);
            builder.setTitle(R.string.stop_export)
                    .setMessage(R.string.msg_stop_export)
                    .setCancelable(false)
                    .setPositiveButton(R.string.stop, new StopExportListener(this))
                    .setNegativeButton(android.R.string.cancel, null);
            // Kept in a field so that the progress handler can dismiss it if the export finishes
            // while it is open.
            exportDialog = builder.create();
            exportDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the cases below react; any other id registered in onCreate falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_more:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");

                // The file is shared through the Uri built by MediaUris.getFileUri, and the read
                // grant lets the receiving app open it.
                shareIntent.putExtra(Intent.EXTRA_STREAM, MediaUris.getFileUri(new File(videoPath), this));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                break;
            case R.id.iv_facebook:
                // shareToApp restricts the send intent to the one package named here.
                shareToApp(this, "com.facebook.katana");
                break;
            case R.id.iv_whatapps:
                shareToApp(this, "com.whatsapp");
                break;
            case R.id.iv_instagram:
                shareToApp(this, "com.instagram.android");
                break;
            case R.id.iv_twitter:
                shareToApp(this, "com.twitter.android");
                break;

            case R.id.iv_play:

                // The rating dialog appears only while neither preference flag is set, and the
                // player below opens whether or not the dialog is shown.
                if (!PrefsHolder.getInstance().preferences.getBoolean("rate.success", false)
                        && !PrefsHolder.getInstance().preferences.getBoolean("is.not.rate", false)) {
                    RateAppDialogFragment dialogFragment = new RateAppDialogFragment();
                    dialogFragment.activity = this;
                    Context applicationContext = getApplicationContext();
                    // Falls back to the activity itself when there is no application context.
                    Context context = applicationContext == null ? this : applicationContext;
                    RateAppDialogFragment.reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(context);
                    FragmentActivity activity = dialogFragment.activity;
                    if (activity != null) {
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        transaction.add(dialogFragment, RateAppDialogFragment.class.getSimpleName());
                        transaction.show(dialogFragment);
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state.
                        transaction.commitAllowingStateLoss();
                    }
                }

                // The player receives the path to play and the bare file name as its title.
                intent = new Intent(this, ExoPlayerActivity.class);
                intent.putExtra("edit_video", videoPath);
                intent.putExtra("title", new File(videoPath).getName());
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A stored path means an earlier export already finished, so the screen opens in the
        // finished state once its views are found below. Otherwise the launch intent must carry
        // "key_open_video".
        if (getSharedPreferences("screen_record", MODE_PRIVATE).getString("extra_save_video_path", null) != null) {
            videoPath = getSharedPreferences("screen_record", MODE_PRIVATE).getString("extra_save_video_path", null);
            // The name is the text after the last slash, so "/a/b/clip.mp4" gives "clip.mp4". A
            // path with no slash gives lastIndexOf -1, plus one is 0, so the whole path is kept.
            fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            exportDone = true;
        } else {
            videoPath = getIntent().getStringExtra("key_open_video");
            fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        }
        // Message code 10 carries the export percentage in arg1 and code 11 a failed export. Other
        // codes are ignored.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 10:
                        int progress = message.arg1;
                        if (isVisible) {
                            progressText.setText("" + progress + "%");
                        }
                        // Completion is any value of 100 or more. Another such message repeats
                        // every step below, including the notification.
                        if (progress >= 100) {
                            exportDone = true;
                            // The persisted path lets a later onCreate open this screen already in
                            // the finished state.
                            AppUtils.setExtraSaveVideoPath(SaveActivity.this, videoPath);
                            if (exportDialog != null && exportDialog.isShowing()) {
                                exportDialog.dismiss();
                            }
                            if (isVisible) {
                                showExportedState();
                            } else {
                                // From Android O a notification needs a channel, and the id
                                // "Slideshow" must match the channel id given to the builder
                                // below.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel channel = new NotificationChannel("Slideshow", getString(R.string.app_name), importance);
                                    channel.enableLights(false);
                                    channel.setLightColor(Color.BLUE);
                                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                                    notificationManager.createNotificationChannel(channel);
                                }
                                // One thumbnail serves as both the large icon and the expanded big
                                // picture.
                                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Slideshow")
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setContentTitle(getString(R.string.app_name))
                                        .setLargeIcon(bitmap)
                                        .setContentText(getString(R.string.msg_export_video_success));

                                NotificationCompat.BigPictureStyle bigPicture = new
                                        NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                                builder.setStyle(bigPicture)
                                        .setAutoCancel(true);

                                // Below O there are no channels, so priority and sound are set on
                                // the notification itself.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                }
                                // Tapping the notification starts this activity with the path as
                                // "key_open_video", which is read in onNewIntent or, for a new
                                // instance, in onCreate.
                                Intent intent = new Intent(SaveActivity.this, SaveActivity.class);
                                intent.putExtra("key_open_video", videoPath);

                                // FLAG_UPDATE_CURRENT makes an existing pending intent with
                                // request code 0 take the extras of this intent.
                                PendingIntent openAppIntent = PendingIntent.getActivity(SaveActivity.this,
                                        0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                builder.setContentIntent(openAppIntent);
                                // Id 123 is the one onStart cancels, so returning to the screen
                                // removes the notification.
                                notificationManager.notify(123, builder.build());
                                // Also switches the views now, so the screen is already finished
                                // when the user comes back.
                                showExportedState();
                            }

                        }

                        break;
                    case 11:
                        // Nothing was saved, so the screen says so and closes, as after a stop.
                        AppUtils.showMessage(SaveActivity.this, getString(R.string.msg_export_video_fail));
                        finish();
                        break;
                }
            }
        };
        toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.getMenu().clear();
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_ios_black_24dp);
        toolbar.setNavigationOnClickListener(new SaveBackPressListener(this));
        exportingText = findViewById(R.id.tv_exporting);
        exportPathText = findViewById(R.id.tv_export_path);
        completeView = findViewById(R.id.view_text_complete);
        previewImage = findViewById(R.id.iv_preview);
        playButton = findViewById(R.id.iv_play);
        progressText = findViewById(R.id.tv_progress);
        blurImage = findViewById(R.id.view_blur_image);
        blurButton = findViewById(R.id.view_blur_progress);
        blurButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        findViewById(R.id.iv_instagram).setOnClickListener(this);
        findViewById(R.id.iv_facebook).setOnClickListener(this);
        findViewById(R.id.iv_whatapps).setOnClickListener(this);
        findViewById(R.id.iv_twitter).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        // Runs only after every view has been found, because showExportedState writes to them.
        if (exportDone) {
            showExportedState();
        }

        AppState appState = ScreenCaptureApplication.appConfig;
        // An interstitial is shown only when the config enables it and ads have not been removed.
        boolean isShowAds = appState.interstitialAds && !appState.adsRemoved;
        if (isShowAds) {
            AppUtils.showInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        // The anonymous handler holds a reference to this activity, and clearing the static field
        // releases it.
        progressHandler = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        videoPath = intent.getStringExtra("key_open_video");
        // Shows the finished state for the path carried by the notification intent.
        showExportedState();
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenTracker.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.onActivityResumed(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
        // Coming to the front removes the export notification, id 123, if one is showing.
        notificationManager.cancel(123);
    }

    @Override
    public void onStop() {
        isVisible = false;
        super.onStop();
    }

    /**
     * Sends the video with ACTION_SEND restricted to packageName and wraps it in a chooser.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
     */
    public void shareToApp(Context context, String packageName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setPackage(packageName);

        shareIntent.setType("video/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, MediaUris.getFileUri(new File(videoPath), this));

        Intent chooser = Intent.createChooser(shareIntent, "Repost with...");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Switches the screen from progress to finished: it hides the progress texts and blur views,
     * shows the play button, the "saved to" path and a preview. Any exception is printed, and the
     * steps after it are skipped.
     */
    public final void showExportedState() {
        try {
            toolbar.setTitle(fileName);
            toolbar.setBackgroundColor(getResources().getColor(R.color.black_export_done));
            binding.viewFirstImage.setBackgroundColor(getResources().getColor(R.color.black_export_done));
            playButton.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.VISIBLE);
            exportingText.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            exportPathText.setText(getString(R.string.saved_to) + ": " + videoPath);
            blurButton.setVisibility(View.GONE);
            blurImage.setVisibility(View.GONE);
            // Glide decodes a frame of the video at videoPath and shows it centre-cropped in the
            // preview.
            Glide.with(this)
                    .load(videoPath)
                    .centerCrop()
                    .into(previewImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
