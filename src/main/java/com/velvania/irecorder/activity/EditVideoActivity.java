/*
 * Hosts a video editing screen that previews a recording and gathers trim, playback speed and
 * background music choices before handing them to RunEditService. onCreate resolves the video
 * path, and setupPlayer builds a player with id 4097 through PlayerManager and wires the seek bar,
 * play button and edit buttons. The trim, speed and music buttons each open a fragment in the
 * bottom container and pass it the current edit state; the fragments report back through
 * setTrimRange, applySpeed, loadMusic and clearMusic. A 500 ms handler loop keeps the time labels
 * and seek bar in step with the player. Saving sends every edit value in one intent, and
 * onBackPressed undoes the edit of whichever fragment is showing.
 */
package com.velvania.irecorder.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.service.RunEditService;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.tracking.screen.session.ScreenTracker;
import app.recorder.AppUtils;
import app.recorder.media.RecorderUtils;
import app.media.store.MediaStoreHelper;
import app.rating.ads.InterstitialAdManager;
import app.ui.callbacks.EditVideoPlayerListener;
import app.ui.callbacks.HideViewRunnable;
import app.recorder.config.AppState;
import app.databinding.VideoPlayerBindingBase;
import app.dialog.ProgressDialogFragment;
import app.screen.recorder.player.PlayerManager;
import app.trim.SpeedFragment;
import app.trim.TrimFragment;
import app.screen.ui.MusicEditFragment;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class EditVideoActivity extends AppCompatActivity implements View.OnClickListener, TrimFragment.TrimListener, SpeedFragment.SpeedListener, MusicEditFragment.EditCallback, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Created in setupPlayer; releasePlayer stops and releases it by the same id, 4097, through
     * the PlayerManager singleton.
     */
    public SimpleExoPlayer player;
    public Uri videoUri;
    public VideoPlayerBindingBase binding;
    public Handler progressHandler;
    public Handler hideHandler;
    /**
     * Tracks whether the play button is shown; showControls sets it, and the click handler on
     * controlView reads it to decide whether to show the button again.
     */
    public boolean controlsVisible;
    public boolean isPlaying = false;

    public boolean isTrim;
    /**
     * Marks that music was added; loadMusic sets it, clearMusic and resetVolumes clear it, and it
     * is one of the three flags that let the save button proceed.
     */
    public boolean isChanged = false;
    public boolean isSpeedChanged = false;
    /**
     * Length in milliseconds of the span being previewed: the whole video after setupPlayer, and
     * end minus start after setTrimRange.
     */
    public long totalDuration = 0L;
    public float extraVolumeVideo = 1.0f;
    public float extraVolumeAdd = 1.0f;
    public float speedVideo = 1f;
    /**
     * Reciprocal of speedVideo, used to scale displayed times; at speed 2 it is 0.5, so a 60000 ms
     * clip shows as 30000 ms.
     */
    public float speedFrameVideo = 1f;
    public String videoPath = "";
    public String musicPath;
    public MediaPlayer musicPlayer;
    /**
     * Written as the resume window in onSaveInstanceState.
     */
    public static final int DEFAULT_POSITION = 0;
    public MediaSource mediaSource;
    public InterstitialAdManager adHelper = null;
    public long startTrim = 0L;
    public long endTrim = 0L;
    public long trimDuration = 0L;
    /**
     * Timeline handle fractions from the trim fragment, kept so each fragment opened later starts
     * from the same handles.
     */
    public float leftProgress = 0f;
    public float rightProgress = 1f;
    /**
     * Index of the chosen speed, passed to SpeedFragment as speed_position_video; backing out of
     * that fragment sets it to 3 again.
     */
    public int speedPosition = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = androidx.databinding.DataBindingUtil.setContentView(this, com.velvania.app.iscreenrecorder.R.layout.activity_edit_video);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(5002);

        // From Android R on, the extra is a media store id appended to the external video URI, and
        // the path comes from the DATA column; older versions receive a file URI string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getIntent().getStringExtra("edit_video"));

            // Resolve the file path of the media store entry
            Cursor cursor = null;
            String filePath = "";
            // A null cursor, a missing column or an empty result all throw, and the catch swallows
            // them. In those cases videoPath stays an empty string and the activity closes.
            try {
                final String[] column = {MediaStore.Video.Media.DATA};
                cursor = getContentResolver().query(videoUri, column, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(columnIndex);
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            videoPath = filePath;
            if (TextUtils.isEmpty(videoPath)) {
                Toast.makeText(this, getResources().getString(com.velvania.app.iscreenrecorder.R.string.video_not_found), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else {
            // On older versions the extra is parsed as a URI, and its path must name an existing
            // file or the activity closes.
            videoUri = Uri.parse(getIntent().getStringExtra("edit_video"));
            File f = new File(videoUri.getPath());
            if (!f.exists()) {
                Toast.makeText(this, getResources().getString(com.velvania.app.iscreenrecorder.R.string.video_not_found), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            videoPath = videoUri.getPath();
        }

        int videoDuration = (int) RecorderUtils.readVideoDuration(videoPath) / 1000;
        setupPlayer();

        // Interstitial ads load and show only when ads are enabled in the shared app config and
        // have not been removed.
        final AppState appConfig = ScreenCaptureApplication.appConfig;
        boolean showAds = appConfig.adsEnabled && !appConfig.adsRemoved;

        if (showAds) {
            InterstitialAdManager ads = new InterstitialAdManager(this);
            ads.interstitialAd.setAdUnitId(ScreenCaptureApplication.instance.getString(com.velvania.app.iscreenrecorder.R.string.lib_crs_admob_full_id));
            adHelper = ads;
            ads.loadAd();
            if (adHelper != null) {
                adHelper.showAd();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment in the bottom container decides what back undoes; with no fragment there,
        // back leaves the screen.
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(com.velvania.app.iscreenrecorder.R.id.bottom);
        // Backing out of trimming restores the full range from 0 to the timeline duration. isTrim
        // is cleared after setTrimRange because that call always sets it to true.
        if (currentFrag instanceof TrimFragment) {
            TrimFragment trimFragment = (TrimFragment) currentFrag;
            FragmentManager fragmentManager = trimFragment.getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
                if (trimFragment.listener != null) {
                    trimFragment.trimStart = 0;
                    trimFragment.trimEnd = (int) trimFragment.binding.videoTimeline.getVideoDuration();
                    ((EditVideoActivity) trimFragment.listener).setTrimRange(trimFragment.trimStart, trimFragment.trimEnd, 1f, 0f);
                    ((EditVideoActivity) trimFragment.listener).isTrim = false;
                    ((EditVideoActivity) trimFragment.listener).showBottomBar();
                }
            }
        } else if (currentFrag instanceof MusicEditFragment) {
            // Backing out of music deletes the chosen file and its media store entry when there is
            // one, and in both cases drops the music player and puts the volumes back to 1.0.
            MusicEditFragment musicEditFragment = (MusicEditFragment) currentFrag;
            if (musicEditFragment.callback != null) {
                if (musicEditFragment.musicPath != null) {
                    new File(musicEditFragment.musicPath).delete();
                    RecorderUtils.deleteMediaStoreEntry(musicEditFragment.context.getContentResolver(), musicEditFragment.musicPath);
                    ((EditVideoActivity) musicEditFragment.callback).clearMusic();
                    ((EditVideoActivity) musicEditFragment.callback).resetVolumes();
                    ((EditVideoActivity) musicEditFragment.callback).showBottomBar();
                } else {
                    ((EditVideoActivity) musicEditFragment.callback).clearMusic();
                    ((EditVideoActivity) musicEditFragment.callback).resetVolumes();
                    ((EditVideoActivity) musicEditFragment.callback).showBottomBar();
                }
            }
            FragmentManager fragmentManager = musicEditFragment.getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        } else if (currentFrag instanceof SpeedFragment) {
            // Backing out of speed applies speeds[2] at position 3, then clears isSpeedChanged
            // because applySpeed always sets it.
            SpeedFragment speedFragment = (SpeedFragment) currentFrag;
            FragmentManager fragmentManager = speedFragment.getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
                if (speedFragment.listener != null) {
                    ((EditVideoActivity) speedFragment.listener).applySpeed(speedFragment.speeds[2], 3);
                    ((EditVideoActivity) speedFragment.listener).isSpeedChanged = false;
                    ((EditVideoActivity) speedFragment.listener).showBottomBar();
                }
            }
        } else {
            // Leaving the screen deletes any picked music file, since no edit will use it.
            if (musicPath != null) {
                new File(musicPath).delete();
                RecorderUtils.deleteMediaStoreEntry(getContentResolver(), musicPath);
            }
            app.recorder.AppUtils.showInterstitial();
            finish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false lets the framework go on to call onCompletion, which restarts the music
        // from 0.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (player != null) {
            isPlaying = true;
            player.setVolume(extraVolumeVideo);
            player.setPlayWhenReady(true);
            binding.playButton.setImageResource(com.velvania.app.iscreenrecorder.R.drawable.ic_pause_video);
            scheduleHide();
            startProgressUpdates();
        }
        mediaPlayer.start();
    }

    /**
     * A null path is ignored. The previous music player is released before a new one replaces it,
     * and the video returns to the trim start, or to 0 when not trimming. An IOException during
     * setup is logged and releases the new player, leaving no music player.
     */
    public void loadMusic(String path) {
        if (path != null) {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.reset();
                musicPlayer.release();
                musicPlayer = null;
            }
            // Picking music counts as an edit, so save is allowed afterwards.
            isChanged = true;
            musicPath = path;
            // The video is paused and rewound so the video and the new music can start together on
            // the next play.
            if (player != null) {
                isPlaying = false;
                player.setPlayWhenReady(false);
                player.seekTo(isTrim ? startTrim : 0L);
            }
            float volume = extraVolumeAdd;
            if (musicPath != null && !TextUtils.isEmpty(musicPath)) {
                try {
                    musicPlayer = new MediaPlayer();
                    musicPlayer.setDataSource(musicPath);
                    musicPlayer.setVolume(volume, volume);
                    // prepare blocks until the player is ready, so the player is usable as soon as
                    // this returns.
                    musicPlayer.prepare();
                    musicPlayer.setOnPreparedListener(this);
                    musicPlayer.setOnErrorListener(this);
                    musicPlayer.setOnCompletionListener(this);
                } catch (IOException e) {
                    e.printStackTrace();
                    musicPlayer.release();
                    musicPlayer = null;
                }
            }
        }
    }

    /**
     * Pauses the music only while it plays; calling it with no music player does nothing.
     */
    public final void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    /**
     * Clears every pending progress tick, so the time labels and seek bar stop updating until
     * playback starts again, and shows the play button with no hide timer.
     */
    public final void pausePlayback() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        isPlaying = false;
        binding.playButton.setImageResource(com.velvania.app.iscreenrecorder.R.drawable.ic_pause);
        player.setPlayWhenReady(false);
        showControls();
    }

    public void clearMusic() {
        // isChanged is cleared only when a path was set, so calling this with no music leaves the
        // flag alone.
        if (musicPath != null) {
            musicPath = null;
            isChanged = false;
        }
        // The music player is released only when the video player exists.
        if (player != null) {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.reset();
                musicPlayer.release();
                musicPlayer = null;
            }
        }
    }

    /**
     * Stores the speed and the reciprocal used for display, applies it to the player with pitch
     * left at 1, and rescales the total label; e.g. speed 0.5 turns a 10000 ms clip into a 20000
     * ms label.
     */
    public void applySpeed(float newSpeed, int newSpeedPosition) {
        isSpeedChanged = true;
        speedVideo = newSpeed;
        speedFrameVideo = 1f / newSpeed;
        speedPosition = newSpeedPosition;
        PlaybackParameters playbackParams = new PlaybackParameters(speedVideo, 1f);
        player.setPlaybackParameters(playbackParams);
        binding.rightTime.setText(MediaStoreHelper.formatDuration((long) (totalDuration * speedFrameVideo), false));
    }

    /**
     * Puts both volumes back to 1.0 and clears isChanged, as after the music fragment is
     * dismissed.
     */
    public void resetVolumes() {
        isChanged = false;
        extraVolumeAdd = 1.0f;
        extraVolumeVideo = 1.0f;
    }

    /**
     * Cancels any pending hide and any running fade, then fades the play button in from alpha 0.
     */
    public final void showControls() {
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        controlsVisible = true;
        binding.playButton.animate().cancel();
        binding.playButton.setAlpha(0f);
        binding.playButton.setVisibility(View.VISIBLE);
        binding.playButton.animate().alpha(1f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
    }

    public void showBottomBar() {
        binding.saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Used by the back button, onNewIntent and onDestroy; the same id must be used here as in
     * setupPlayer.
     */
    public final void releasePlayer() {
        PlayerManager.getInstance().stop(4097);
        PlayerManager.getInstance().release(4097);
    }

    /**
     * The end fraction comes before the start fraction in the parameters. The seek bar runs from 0
     * to the trim length, so its progress is relative to start; e.g. start 5000 and end 20000 give
     * a maximum of 15000, and at speed 2 the right label shows 7500 ms.
     */
    public void setTrimRange(long start, long end, float endProgress, float startProgress) {
        isTrim = true;
        startTrim = start;
        endTrim = end;
        trimDuration = end - start;
        totalDuration = trimDuration;
        leftProgress = startProgress;
        rightProgress = endProgress;
        binding.seekBar.setMax((int) trimDuration);
        binding.seekBar.setProgress(0);
        binding.rightTime.setText(MediaStoreHelper.formatDuration((long) (totalDuration * speedFrameVideo), false));
        binding.leftTime.setText(MediaStoreHelper.formatDuration(0L, false));
        // An empty range cannot play, so the video and music stop and the controls stay up;
        // otherwise the player jumps to the new start.
        if (trimDuration == 0) {
            isPlaying = false;
            showControls();
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.seekTo(0);
                musicPlayer.pause();
            }
            player.setPlayWhenReady(false);
        } else {
            player.seekTo(startTrim);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new path is read from the screen_record preferences rather than from the intent, and
        // the player is rebuilt for it.
        videoPath = getSharedPreferences("screen_record", MODE_PRIVATE).getString("extra_video_path", "");
        videoUri = Uri.parse(videoPath);
        releasePlayer();
        setupPlayer();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Loops the background music: each time it ends it goes back to 0 and plays again.
        mediaPlayer.seekTo(0);
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The music, speed and trim buttons each pause playback, hide save, and add their fragment
        // to the bottom container on the back stack, with the current trim, handle and speed state
        // as arguments; onBackPressed restores save when the fragment leaves.
        if (viewId == com.velvania.app.iscreenrecorder.R.id.music_btn) {
            pausePlayback();
            pauseMusic();
            Bundle args = new Bundle();
            args.putString("video_path", videoPath);
            args.putBoolean("is_trim", isTrim);
            args.putLong("start_time_trim", startTrim);
            args.putLong("end_time_trim", endTrim);
            args.putFloat("left_progress", leftProgress);
            args.putFloat("right_progress", rightProgress);
            args.putFloat("speed_frame_video", speedFrameVideo);
            args.putFloat("speed_video", speedVideo);
            args.putString("music_path", musicPath);
            args.putFloat("extra_volume_video", extraVolumeVideo);
            args.putFloat("extra_volume_add", extraVolumeAdd);
            binding.saveButton.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            MusicEditFragment musicEditFragment = new MusicEditFragment();
            musicEditFragment.callback = this;
            musicEditFragment.setArguments(args);
            transaction.add(com.velvania.app.iscreenrecorder.R.id.bottom, musicEditFragment);
            transaction.addToBackStack(SpeedFragment.class.getSimpleName());
            transaction.commit();
            AppUtils.logEvent("musicVideo", "EditVideoActivity", "musicVideo");

        } else if (viewId == com.velvania.app.iscreenrecorder.R.id.save_btn) {
            // Saving needs at least one edit: music, speed or trim.
            if (!isChanged && !isSpeedChanged && !isTrim) {
                AppUtils.showMessage(getApplicationContext(), getString(com.velvania.app.iscreenrecorder.R.string.edit_first));
                return;
            }
            pausePlayback();
            pauseMusic();
            // Every edit value goes to RunEditService in one intent, and the screen closes right
            // away while the service does the work.
            Intent editIntent = new Intent(this, RunEditService.class);
            editIntent.setAction("com.velvania.action.execute.video");
            editIntent.putExtra("start_time_trim", startTrim);
            editIntent.putExtra("end_time_trim", endTrim);
            editIntent.putExtra("speed_video", speedVideo);
            editIntent.putExtra("speed_frame_video", speedFrameVideo);
            editIntent.putExtra("video_path", videoPath);
            editIntent.putExtra("is_trim", isTrim);
            editIntent.putExtra("is_change_sp", isSpeedChanged);
            editIntent.putExtra("is_change", isChanged);
            editIntent.putExtra("music_path", musicPath);
            editIntent.putExtra("extra_volume_video", extraVolumeVideo);
            editIntent.putExtra("extra_volume_add", extraVolumeAdd);
            startService(editIntent);
            finish();

        } else if (viewId == com.velvania.app.iscreenrecorder.R.id.speed_btn) {
            pausePlayback();
            pauseMusic();
            Bundle args = new Bundle();
            args.putString("video_path", videoPath);
            args.putBoolean("is_trim", isTrim);
            args.putLong("start_time_trim", startTrim);
            args.putLong("end_time_trim", endTrim);
            args.putFloat("left_progress", leftProgress);
            args.putFloat("right_progress", rightProgress);
            args.putFloat("speed_frame_video", speedFrameVideo);
            args.putFloat("speed_video", speedVideo);
            args.putInt("speed_position_video", speedPosition);
            binding.saveButton.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            SpeedFragment speedFragment = new SpeedFragment();
            speedFragment.listener = this;
            speedFragment.setArguments(args);
            transaction.add(com.velvania.app.iscreenrecorder.R.id.bottom, speedFragment);
            transaction.addToBackStack(SpeedFragment.class.getSimpleName());
            transaction.commit();
            AppUtils.logEvent("speedVideo", "EditVideoActivity", "speedVideo");

        } else if (viewId == com.velvania.app.iscreenrecorder.R.id.trim_btn) {
            pausePlayback();
            pauseMusic();
            Bundle args = new Bundle();
            args.putString("video_path", videoPath);
            args.putBoolean("is_trim", isTrim);
            args.putLong("start_time_trim", startTrim);
            args.putLong("end_time_trim", endTrim);
            args.putFloat("left_progress", leftProgress);
            args.putFloat("right_progress", rightProgress);
            args.putFloat("speed_frame_video", speedFrameVideo);
            args.putFloat("speed_video", speedVideo);
            binding.saveButton.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            TrimFragment trimFragment = new TrimFragment();
            trimFragment.setArguments(args);
            trimFragment.listener = this;
            transaction.add(com.velvania.app.iscreenrecorder.R.id.bottom, trimFragment);
            transaction.addToBackStack(TrimFragment.class.getSimpleName());
            transaction.commit();
            AppUtils.logEvent("cutVideo", "EditVideoActivity", "cutVideo");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the video and music when the screen leaves the foreground, leaving the play button
        // shown.
        if (player != null) {
            player.setPlayWhenReady(false);
            isPlaying = false;
            binding.playButton.setImageResource(com.velvania.app.iscreenrecorder.R.drawable.ic_pause);
            showControls();
        }
        pauseMusic();
        ScreenTracker.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.onActivityResumed(this);
    }

    @Override
    public void onDestroy() {
        // The music file is deleted only when RunEditService.isIdle is true, which leaves a
        // music_path that was handed to the service in place.
        if (musicPath != null && RunEditService.isIdle) {
            new File(musicPath).delete();
            RecorderUtils.deleteMediaStoreEntry(getContentResolver(), musicPath);
        }
        // The update loop and the music player end with the screen.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Keeps at most one pending hide: any earlier one is cleared before HideViewRunnable is posted
     * to run after 2000 ms.
     */
    public final void scheduleHide() {
        if (hideHandler == null) {
            hideHandler = new Handler();
        } else {
            hideHandler.removeCallbacksAndMessages(null);
        }
        hideHandler.postDelayed(new HideViewRunnable(this), 2000L);
    }

    /**
     * The same player id 4097 is released in releasePlayer. If creating the player throws,
     * the activity backs out, but the listeners below are still set up.
     */
    public final void setupPlayer() {
        // Tints the seek bar thumb with the primary color.
        binding.seekBar.getThumb().setColorFilter(getResources().getColor(com.velvania.app.iscreenrecorder.R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        mediaSource = PlayerManager.buildMediaSource(this, videoUri);
        try {
            // The player starts paused at 0 with speed and pitch both 1.0; speed edits change it
            // later through applySpeed.
            player = PlayerManager.getInstance().createPlayer(4097,
                    this,
                    binding.playerView,
                    0,
                    false,
                    0L,
                    mediaSource);
            player.addListener(new EditVideoPlayerListener(this, player));
            player.seekTo(0, 0L);
            PlayerManager.getInstance().setPlaybackParameters(4097, 1.0f, 1.0f);
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            Toast.makeText(this, "Cannot play this video 222", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

        // Start progress updates
        startProgressUpdates();

        // Set click listeners
        binding.controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    if (controlsVisible) {
                        scheduleHide();
                    } else {
                        showControls();
                        scheduleHide();
                    }
                } else {
                    if (controlsVisible) {
                        return;
                    }
                    showControls();
                }
            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (player == null) {
                    return;
                }
                if (!fromUser) {
                    return;
                }
                // In trim mode progress is relative, so the start is added back; e.g. progress
                // 3000 with startTrim 5000 seeks the video to 8000.
                if (isTrim) {
                    player.seekTo(progress + startTrim);
                } else {
                    player.seekTo(progress);
                }

                // The music is placed by seek bar progress. When the progress lies more than a
                // second past the end of the music, the position wraps; e.g. 45000 into 30000 ms
                // of music seeks to 15000.
                if (musicPlayer != null) {
                    if (musicPlayer.getDuration() > progress - 1000) {
                        musicPlayer.seekTo(progress);
                        if (!musicPlayer.isPlaying()) {
                            if (isPlaying) {
                                musicPlayer.start();
                            }
                        }
                    } else if (musicPlayer.getDuration() <= progress) {
                        try {
                            int current = progress % musicPlayer.getDuration();
                            musicPlayer.seekTo(current);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        showControls();
        binding.playButton.setVisibility(View.VISIBLE);
        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                // With an empty range the button only keeps things stopped; otherwise it toggles
                // play and pause for the video and music together.
                if (trimDuration == 0) {
                    player.setPlayWhenReady(false);
                    binding.playButton.setImageResource(com.velvania.app.iscreenrecorder.R.drawable.ic_pause);
                } else {
                    if (isPlaying) {
                        isPlaying = !isPlaying;
                        player.setPlayWhenReady(false);
                        binding.playButton.setImageResource(com.velvania.app.iscreenrecorder.R.drawable.ic_pause);
                        if (musicPlayer != null && musicPlayer.isPlaying()) {
                            musicPlayer.pause();
                        }
                        showControls();
                    } else {
                        isPlaying = !isPlaying;
                        player.setPlayWhenReady(true);
                        binding.playButton.setImageResource(com.velvania.app.iscreenrecorder.R.drawable.ic_pause_video);
                        scheduleHide();
                        startProgressUpdates();
                        // The music starts again at the video's current position, but only while
                        // its own position is below the video's duration.
                        if (musicPlayer != null && musicPlayer.getCurrentPosition() < player.getDuration()) {
                            musicPlayer.start();
                            musicPlayer.seekTo((int) player.getCurrentPosition());
                        }
                    }
                }
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                finish();
            }
        });

        binding.musicButton.setOnClickListener(this);
        binding.trimButton.setOnClickListener(this);
        // Both durations start as the full video length, so trimDuration is zero only for an empty
        // video until a trim sets a range.
        totalDuration = RecorderUtils.readVideoDuration(videoPath);
        trimDuration = totalDuration;
        binding.saveButton.setOnClickListener(this);
        binding.speedButton.setOnClickListener(this);
        ProgressDialogFragment.newInstance(this);
    }

    /**
     * Ticks every 500 ms while it keeps reposting itself, updating the time labels and the seek
     * bar from the player position.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isTrim) {
                if (player != null) {
                    // An empty trim range stops playback and ends the loop without reposting.
                    if (trimDuration == 0) {
                        player.setPlayWhenReady(false);
                        binding.playButton.setImageResource(com.velvania.app.iscreenrecorder.R.drawable.ic_pause);
                        return;
                    }

                    // Reaching the trim end rewinds to startTrim, resets the labels and seek bar,
                    // pauses the music at 0, and returns before reposting, so the loop stays
                    // stopped until play starts it again.
                    if (player.getCurrentPosition() >= endTrim) {
                        isPlaying = false;
                        player.setPlayWhenReady(false);
                        binding.seekBar.setProgress(0);
                        player.seekTo(startTrim);
                        binding.leftTime.setText(MediaStoreHelper.formatDuration(0L, false));
                        binding.playButton.setImageResource(com.velvania.app.iscreenrecorder.R.drawable.ic_pause);

                        if (binding.playButton.getVisibility() == View.GONE) {
                            showControls();
                        }
                        if (musicPlayer != null && musicPlayer.isPlaying()) {
                            musicPlayer.seekTo(0);
                            musicPlayer.pause();
                        }
                        progressHandler.removeCallbacksAndMessages(this);
                        return;
                    }
                    // Labels show elapsed time within the trim, scaled for speed; e.g. position
                    // 12000, startTrim 5000 and speed 2 show 3500 ms.
                    binding.leftTime.setText(MediaStoreHelper.formatDuration((long) ((player.getCurrentPosition() - startTrim) * speedFrameVideo), false));
                    binding.rightTime.setText(MediaStoreHelper.formatDuration((long) (totalDuration * speedFrameVideo), false));
                    binding.seekBar.setMax((int) trimDuration);
                    binding.seekBar.setProgress((int) (player.getCurrentPosition() - startTrim));
                }
            } else if (player != null) {
                // Without trimming the seek bar takes the player's absolute position, and
                // startTrim is 0 unless a trim was set earlier.
                binding.leftTime.setText(MediaStoreHelper.formatDuration((long) ((player.getCurrentPosition() - startTrim) * speedFrameVideo), false));
                binding.rightTime.setText(MediaStoreHelper.formatDuration((long) (totalDuration * speedFrameVideo), false));
                binding.seekBar.setMax((int) trimDuration);
                binding.seekBar.setProgress((int) player.getCurrentPosition());
            }
            progressHandler.postDelayed(this, 500L);
        }
    };

    /**
     * Only one handler is kept; all pending ticks are cleared before the first new one is posted
     * 500 ms later, so repeated calls never run two loops.
     */
    public final void startProgressUpdates() {
        if (progressHandler == null) {
            progressHandler = new Handler();
        } else {
            progressHandler.removeCallbacksAndMessages(null);
        }
        progressHandler.postDelayed(progressUpdater, 500L);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always saves window 0 and position 0, so a restored screen starts from the beginning.
        outState.putInt("resumeWindow", DEFAULT_POSITION);
        outState.putLong("resumePosition", 0L);
        super.onSaveInstanceState(outState);
    }
}
