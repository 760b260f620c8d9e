/*
 * Plays one local video file, passed as a path extra, full screen in an ExoPlayer view. onCreate
 * checks the file, wires the toolbar, double-tap and controller listeners, then builds the player
 * through the shared PlayerManager under key 4097 and starts playback. onPause records the window
 * index and position, onSaveInstanceState carries them across recreation, and onCreate seeks back
 * to them. Back press and onDestroy both stop and release the 4097 player so it is let go when the
 * screen closes. The fullscreen icon and isFullScreen follow the current orientation.
 */
package com.velvania.irecorder.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recorder.AppUtils;
import app.screen.recorder.player.PlayerManager;
import app.ui.callbacks.ExoBackPressListener;
import app.ui.callbacks.ExoPlayerListener;
import app.ui.callbacks.ExoPlayerViewListener;
import app.ui.callbacks.FullscreenToggleListener;
import app.ui.callbacks.SystemUiVisibilityListener;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.exoplayer.ExoPlayerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;

public class ExoPlayerActivity extends AppCompatActivity implements ExoPlayerView.DoubleTapHandler {
    public Uri videoUri;
    public boolean playerFullscreen = false;

    /**
     * Window index and content position captured in onPause, kept in the saved-state bundle and
     * used for the seek in onCreate.
     */
    public int resumeWindow;
    public long resumePosition;

    public ExoPlayerView playerView = null;
    public SimpleExoPlayer player;

    public LinearLayout toolbar;
    public ImageView backButton;
    public ImageView fullScreenButton;
    public View forwardLayout;
    public View backwardLayout;
    public TextView titleView;

    public boolean isFullScreen;
    public boolean destroyed = false;
    public boolean stopped = false;

    public String title;
    public final Handler handler = new Handler();

    @Override
    public void onBackPressed (){
        // Skips super.onBackPressed and instead stops and releases the 4097 player before
        // finishing, the same pair of calls onDestroy makes.
        PlayerManager.getInstance().stop(4097);
        PlayerManager.getInstance().release(4097);
        ExoPlayerActivity.this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape shows the exit-fullscreen icon and sets isFullScreen; any other orientation
        // value, including undefined, shows the enter icon.
        if(newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
            isFullScreen = true;
        }else{
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
            isFullScreen = false;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        // The ad call runs before the intent is checked, so it is made even when the screen then
        // finishes for a missing file.
        if (ScreenCaptureApplication.appConfig.isActive()) {
            AppUtils.showAdIfReady(60L);
        }

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String path = intent.getStringExtra("edit_video");
        // A missing extra or a path with no file on disk finishes the activity and returns before
        // any view or player is touched.
        if( path == null || !new File(path).exists()){
            finish();
            return;
        }else {
            videoUri = Uri.fromFile(new File(path));
            if (videoUri == null)
                finish();
        }
        titleView =    findViewById(R.id.title_video);
        toolbar = findViewById(R.id.toolbar);
        backButton =  findViewById(R.id.back_btn);
        fullScreenButton = findViewById(R.id.btn_full_screen);
        forwardLayout =    findViewById(R.id.layout_forward);
        backwardLayout =   findViewById(R.id.layout_backward);

        fullScreenButton.setOnClickListener(new FullscreenToggleListener(this));



        // Keeps the display awake while this window is shown, so playback is not interrupted by
        // the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // When saved state exists, the resume fields and the fullscreen flag are read back first,
        // so the player below seeks to where the last one stopped.
        if (savedInstanceState != null) {
            resumeWindow = savedInstanceState.getInt("resumeWindow");
            resumePosition = savedInstanceState.getLong("resumePosition");
            playerFullscreen = savedInstanceState.getBoolean("playerFullscreen");
        }

        playerView = findViewById(R.id.exoplayer) ;
        playerView.setOnControllerVisibilityListener(new ExoPlayerViewListener(ExoPlayerActivity.this));
        playerView.setOnDoubleTapListener(this);
        MediaSource source = PlayerManager.buildMediaSource(ExoPlayerActivity.this, videoUri);
        try {
            // The same key 4097 is later passed to stop and release. Any exception from creation,
            // listener wiring or seeking routes to onBackPressed, which finishes the screen, yet
            // the lines after the catch still run.
            player = PlayerManager.getInstance().createPlayer(4097, ExoPlayerActivity.this, playerView, 0, false, 0, source);
            player.addListener(new ExoPlayerListener(this, player));

            // -1 means no window to restore
            if (resumeWindow != -1) {
                player.seekTo(resumeWindow, resumePosition);
            }
            PlayerManager.getInstance().setPlaybackParameters(4097, 1f, 1f);
            player.setPlayWhenReady(true);
        }catch (Exception e){
            this.onBackPressed();
        }
        backButton.setOnClickListener(new ExoBackPressListener(this));
        titleView.setText(title);
            // Sets the icon from the orientation at creation, since onConfigurationChanged only
            // reports later changes.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
                isFullScreen = true;
            } else {
                fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
                isFullScreen = false;
            }
    }

    @Override
    public void onDestroy() {
        // destroyed is set before teardown; after a back press this path stops and releases key
        // 4097 a second time.
        destroyed = true;
        PlayerManager.getInstance().stop(4097);
        PlayerManager.getInstance().release(4097);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.playerView!= null && this.playerView.getPlayer() != null) {
            resumeWindow = this.playerView.getPlayer().getCurrentWindowIndex();
            // Math.max clamps a negative content position to 0 so the later seek never gets a
            // negative offset. Playback is paused, not released, so the player lives on until
            // onDestroy.
            resumePosition = Math.max(0, this.playerView.getPlayer().getContentPosition());
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is not restarted here; playWhenReady stays false from onPause until something
        // else sets it.
        stopped = false;
        hideSystemUi();
    }
    private void hideSystemUi() {
        // Immersive sticky hides the status and navigation bars, lets a swipe show them briefly,
        // then hides them again; the layout flags size the content as if the bars were absent.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View view = getWindow().getDecorView();
        view.setSystemUiVisibility(flags);
        // A new listener is attached on every resume, replacing the one set before.
        view.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(view));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate, or the restored values silently default
        // to 0 and false.
        outState.putInt("resumeWindow", resumeWindow);
        outState.putLong("resumePosition", resumePosition);
        outState.putBoolean("playerFullscreen", playerFullscreen);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }


}
