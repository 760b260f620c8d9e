/*
 * Lists audio files and plays a chosen song limited to a start and end position, then cuts that
 * range into a new file with FFmpeg. The adapter calls togglePlayback, which starts, pauses or
 * switches a single MediaPlayer through preparePlayer. startProgressUpdates polls it once a second
 * and stops it at endPosition. exportClip builds an FFmpeg command from the same range and shows a
 * progress dialog. It runs FFmpegTask on a thread pool, and the callbacks receive the log lines
 * and the result. onStop pauses playback, and onDestroy releases the player and removes the
 * handlers' pending work.
 */
package com.velvania.irecorder.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;

import app.recorder.AppUtils;
import app.recorder.media.FFmpegTask;
import app.recorder.config.AppState;
import app.media.model.AudioItem;
import app.media.ui.AudioAdapter;
import app.databinding.ChooseMusicBindingBase;
import app.ui.callbacks.FfmpegCommandCallback;
import app.ui.callbacks.FfmpegProgressCallback;
import app.ui.callbacks.FinishClickListener;
import app.ui.callbacks.SongEditHandler;
import app.ui.callbacks.SongLoadTask;
import app.ui.callbacks.SongSearchListener;
import app.tracking.screen.session.ScreenTracker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SongEditActivity extends AppCompatActivity implements AudioAdapter.AudioListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        View.OnClickListener
{
    /**
     * Holds the list shared with the adapter and filled by SongLoadTask; preparePlayer indexes
     * into it.
     */
    public final List<AudioItem> songs = new ArrayList<>();
    public final List<AudioItem> filteredSongs = new ArrayList<>();
    public RecyclerView recyclerView;
    public AudioAdapter adapter;

    public MediaPlayer mediaPlayer;
    /**
     * Index of the last successfully prepared song. It starts at 0, so a first tap on item 0 takes
     * the same-index branch of togglePlayback.
     */
    public int currentIndex = 0;
    public boolean hasError = false;
    /**
     * Playback range in milliseconds, set by togglePlayback and read by the progress loop and
     * exportClip.
     */
    public long startPosition = 0;
    public long endPosition = 0;

    public Handler messageHandler;
    public ProgressDialog progressDialog;

    public TextView noVideoText;
    public String ffmpegLog;
    public int progressSeconds;
    public long songDurationSeconds = 0;
    public int progressPercent = 0;
    public Handler playbackHandler;



    public ChooseMusicBindingBase binding;

      @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          binding = DataBindingUtil.setContentView(this, R.layout.fragment_choose_music);
          binding.toolbar.setNavigationOnClickListener(new FinishClickListener(this));
          binding.searchView.setQueryHint(getString(R.string.search_view));
          binding.searchView.setMaxWidth(Integer.MAX_VALUE);
          binding.searchView.setOnQueryTextListener(new SongSearchListener(this));

          // The adapter shows songs and reports taps back through this activity as its
          // AudioListener.
          adapter = new AudioAdapter(songs, this, this);
          noVideoText = findViewById(R.id.tv_no_video);
          recyclerView = findViewById(R.id.recycle_view);

          // Khởi tạo RecyclerView
          recyclerView.setHasFixedSize(true);
          recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
          recyclerView.setAdapter(adapter);
          // Fills songs in the background.
          new SongLoadTask(this).execute();

          // Bound to the main looper, so its messages run on the UI thread.
          messageHandler = new SongEditHandler(this, Looper.getMainLooper());
      }

    @Override
    public void togglePlayback(int index, long startTime, long endTime) {
              // On the same index a missing player is created, and an existing one is paused or
              // resumed. On a different index the old player is torn down and a new one prepared.
              if (currentIndex == index) {
                  // Nếu đang PLAY mà click lại thì PAUSE
                  if (mediaPlayer == null) {
                      this.startPosition = startTime;
                      this.endPosition = endTime;
                      preparePlayer(index);
                      startProgressUpdates();
                      // True only when preparePlayer succeeded; on failure it leaves mediaPlayer
                      // null.
                      adapter.isPlaying = mediaPlayer != null;
                  } else {
                      // Checks the stored range, not the new startTime and endTime. For example
                      // 5,000 to 5,800 gives 800, which is at most 1,000, so the toast shows and
                      // nothing changes.
                      if ((endPosition - startPosition) <= 1000) {
                          Toast.makeText(this, getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
                          return;
                      }
                      if (mediaPlayer.isPlaying()) {
                          mediaPlayer.pause();
                          adapter.setPlaying(false, index);
                          adapter.notifyItemChanged(index);
                      } else {
                          mediaPlayer.start();
                          adapter.setPlaying(true, index);
                          adapter.notifyItemChanged(index);
                      }
                  }


              } else {
                  // Nếu khác Index -> Chuyển sang PLAY bài mới
                  startPosition = startTime;
                  endPosition = endTime;
                  try {
                      // The old player is stopped, reset and released before preparePlayer creates
                      // a new one. A player in a bad state throws IllegalStateException; it is
                      // then only released, so that switching still goes ahead.
                      if (mediaPlayer != null) {
                          mediaPlayer.stop();
                          mediaPlayer.reset();
                          mediaPlayer.release();
                          mediaPlayer = null;
                          adapter.setPlaying(false, index);
                      }
                  } catch (IllegalStateException e) {
                      e.printStackTrace();
                      mediaPlayer.release();
                      mediaPlayer = null;
                  }

                  // currentIndex moves to the new index only if preparation succeeds.
                  preparePlayer(index);
                  startProgressUpdates();
                  adapter.isPlaying = mediaPlayer != null;
              }
    }

    /**
     * One handler is reused, and its pending callbacks are removed first so that two polling loops
     * never run at once. Polling is once per second, so with endPosition 30,000 a check at 29,800
     * lets playback go on until the next check at 30,800, which pauses it and seeks back to
     * startPosition.
     */
    public final void startProgressUpdates() {
              if (playbackHandler == null) {
                  playbackHandler = new Handler();
              } else {
                  playbackHandler.removeCallbacksAndMessages(null);
              }
              playbackHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      try {
                          if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                              long currentPosition = mediaPlayer.getCurrentPosition();
                              if (currentPosition >= endPosition) {
                                  mediaPlayer.pause();
                                  mediaPlayer.seekTo((int)startPosition);
                                  adapter.setPlaying(false, currentIndex);
                                  adapter.refreshItem(currentIndex);
                              }
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                      playbackHandler.postDelayed(this, 1000); // Cập nhật thời gian thực tế
                  }
              }, 1000);
    }


    @Override
    public void onClick(View view) {
              switch (view.getId()){

              }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
              // Rewinds to the start of the file, not to startPosition.
              mp.seekTo(0);
              adapter.setPlaying(false, currentIndex);
              adapter.refreshItem(currentIndex);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
              hasError = true;
              Toast.makeText(this, getString(R.string.can_not_play_this_song), Toast.LENGTH_SHORT).show();
              // Returning false means MediaPlayer also calls onCompletion for this error.
              return false;
    }

    @Override
    public void onPause() {
              super.onPause();
        ScreenTracker.onActivityPaused(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
              mp.start();
    }

    @Override
    public void onResume() {
              super.onResume();
        ScreenTracker.onActivityResumed(this);
    }

    @Override
    public void onStop() {
              // Pauses the song and collapses an open search view when the screen is hidden.
              pausePlayback();
              if (!binding.searchView.isIconified()) {
                  binding.searchView.onActionViewCollapsed();
              }
              super.onStop();
    }

    @Override
    public void onDestroy() {
              try {
                  if (mediaPlayer != null) {
                      mediaPlayer.stop();
                      mediaPlayer.reset();
                      mediaPlayer.release();
                      mediaPlayer = null;
                  }
              } catch (Exception e) {
                  e.printStackTrace();
                  mediaPlayer.release();
                  mediaPlayer = null;
              }
              // Removes any queued messages so that none run against a destroyed activity.
              messageHandler.removeCallbacksAndMessages(null);
              if (playbackHandler != null) {
                  playbackHandler.removeCallbacksAndMessages(null);
              }
              setResult(RESULT_CANCELED);
              finish();
              AppState appState = ScreenCaptureApplication.appConfig;
              // The interstitial depends on the musicInter flag and on ads not having been
              // removed.
              boolean isShowAds = appState.musicInter && !appState.adsRemoved;
                if (isShowAds) {
                    AppUtils.showInterstitial();
                }

              super.onDestroy();
    }

    /**
     * prepare() is synchronous and blocks the calling thread. If setDataSource or prepare throws,
     * the new player is released, mediaPlayer becomes null and currentIndex stays unchanged.
     */
    public final void preparePlayer(int pos) {
              try {
                  mediaPlayer = new MediaPlayer();
                  // pos must be within songs; an out-of-range index throws an exception that the
                  // IOException catch does not handle.
                  mediaPlayer.setDataSource(songs.get(pos).path);
                  mediaPlayer.prepare();

                  mediaPlayer.setOnPreparedListener(this);
                  mediaPlayer.setOnErrorListener(this);
                  mediaPlayer.setOnCompletionListener(this);

                  // Reached only after a successful prepare, so a failed song leaves currentIndex
                  // and hasError unchanged.
                  currentIndex = pos;
                  hasError = false;
              } catch (IOException e) {
                  e.printStackTrace();
                  mediaPlayer.release();
                  mediaPlayer = null;
              }
    }

    public final void pausePlayback() {
              // Does nothing when there is no player.
              if (mediaPlayer == null) return;
              if (mediaPlayer.isPlaying()) {
                  mediaPlayer.pause();
                  adapter.setPlaying(false, currentIndex);
              }
    }

    public final void exportClip(String songPath) {
              String out;
              // From Android R the clip goes to the app's own music folder, and before that to a
              // folder on shared external storage.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                  out = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                          "temp_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp3").getAbsolutePath();
              } else {
                  File dir = new
                          File(Environment.getExternalStorageDirectory() + "/TSRecorder/ScreenRecorder");
                  out = new File(dir, "temp_" + new SimpleDateFormat("yyyy-MM" +
                          "dd-HHmm-ss").format(new Date()) + ".mp3").getAbsolutePath();
              }

              // seconds with their fraction, so the clip keeps the whole range
              double duration = (endPosition - startPosition) / 1000.0;
        // The stored value keeps full milliseconds. For example, a range from 2,000 to 65,500
        // stores 63,500 while duration becomes 63.5.
        getSharedPreferences("screen_record", MODE_PRIVATE).edit().putLong("extra_music", endPosition -
                startPosition).apply();
              String[] command;
              // An mp3 source is stream-copied with "-c copy" and so is not re-encoded. Any other
              // format is re-encoded into the mp3 output.
              if (songPath.endsWith(".mp3")) {
                  // "-ss" before "-i" seeks the input to the start time, and "-t" limits the
                  // output to the duration in seconds.
                  command = new String[]{"-ss",
                          formatTime(startPosition),
                          "-i",
                          songPath,
                          "-t",
                          String.valueOf(duration),
                          "-c", "copy", out};

              } else {
                  command = new String[]{"-ss",
                          formatTime(startPosition),
                          "-i",
                          songPath,
                          "-t",
                          String.valueOf(duration),
                          out};
              }

              progressDialog = new ProgressDialog(this);
              progressDialog.setCancelable(false);
              progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
              progressDialog.setTitle(getString(R.string.save));
              progressDialog.setProgress(0);
              progressDialog.show();
              // The log callback is registered on Config for the whole process and is given the
              // source path. The command callback is given the output path.
              FfmpegProgressCallback progressCallback = new FfmpegProgressCallback(this, songPath);
              Config.enableLogCallback(progressCallback);
              FfmpegCommandCallback commandCallback = new FfmpegCommandCallback(this, out);
              FFmpegTask task = new FFmpegTask(command, commandCallback);
              // THREAD_POOL_EXECUTOR runs the task in parallel instead of on the default serial
              // AsyncTask queue.
              task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds and drops the remaining
     * milliseconds. For example 3,723,500 gives 3,723 % 60 = 3 seconds, 62 % 60 = 2 minutes and 1
     * hour, so "01:02:03". The seek start therefore loses its fraction while the "-t" duration
     * keeps it, and 100 or more hours give three digits.
     */
    public static String formatTime(long timeMs) {
              long seconds = (timeMs / 1000) % 60;
              long minutes = (timeMs / (1000 * 60)) % 60;
              long hours = timeMs / (1000 * 60 * 60);

              String s = (seconds < 10 ? "0" : "") + seconds;
              String m = (minutes < 10 ? "0" : "") + minutes;
              String h = (hours < 10 ? "0" : "") + hours;

              return h + ":" + m + ":" + s;
    }
}
