/*
 * Runs video edits (trims, speed changes, music replacement and their combinations) as ffmpeg
 * commands requested through intents. onStartCommand copies the request's extras into fields,
 * probes the source for an audio track, and picks one branch from the isTrim, isChangeSpeed and
 * isChangeMusic flags. Each branch chooses an output or temp path, opens SaveActivity with the
 * final location, installs a log callback for progress, and runs the command through executeFfmpeg
 * with a completion callback that receives this service. The static isIdle flag blocks overlapping
 * exports, and the stop action cancels ffmpeg and deletes the file being written.
 */
package com.velvania.irecorder.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.arthenica.mobileffmpeg.Config;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.SaveActivity;

import app.ffmpeg.FfmpegExecuteCallback;
import app.recorder.media.FFmpegTask;
import app.recorder.media.MediaFiles;
import app.recorder.AppUtils;
import app.recorder.media.RecorderUtils;
import app.screenshot.GlobalScreenshotView;
import app.recorder.task.TrimAndSaveCallback;
import app.recorder.task.ExportAndDeleteCallback;
import app.recorder.task.ProgressUpdateCallback;
import app.recorder.task.SimpleExportCallback;
import app.recorder.task.CommandCompleteCallback;
import app.recorder.task.ProgressCallback;
import app.recorder.task.RecordFinishCallback;
import app.recorder.task.ConvertStartCallback;
import app.recorder.task.TrimCommandCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edit parameters live in public fields that each execute request overwrites. Every progress and
 * completion callback created here is given this service.
 */
public class RunEditService extends Service implements GlobalScreenshotView.Callback{
    public float progress;
    /**
     * Static, so it is shared by every instance. It is set false when an export starts and true
     * when it ends, fails or is stopped. While it is false, a new execute request only shows a
     * message and changes nothing else.
     */
    public static boolean isIdle = true;
    /**
     * noAudio is recomputed for every execute request from the source's metadata, before any
     * branch reads it.
     */
    public boolean isChangeSpeed, isChangeMusic, isTrim, noAudio;
    /**
     * frameSpeed is the setpts multiplier for video timestamps and videoSpeed is the atempo factor
     * for audio. Both default to 0.0 when the request does not carry them.
     */
    public float frameSpeed, videoSpeed;
    public File outputFile;
    /**
     * The two volumes are passed only to buildMusicCommands. The default of 1.0 leaves the level
     * unchanged.
     */
    public float videoVolume = 1.0f;
    public float musicVolume = 1.0f;
    /**
     * startTrim and endTrim are in milliseconds, as the 1000 ms minimum length and the division by
     * 1000 below show.
     */
    public long startTrim, endTrim, progressSeconds = 0, videoDurationSeconds = 0;
    public String videoPath, ffmpegLog, musicPath;

    public RunEditService() {
        // Handlers are created on the service's thread but not kept
        new Handler();
        new Handler();
        new Handler();
        progress=0.0f;
    }

    /**
     * Config holds a single static log callback, so only the most recently installed progress callback is
     * ever called.
     */
    public void setFfmpegCallback(String path) {
        Config.enableLogCallback(new ProgressUpdateCallback(this, path));
    }
    /**
     * Every export step goes through this method. A nonzero return code other than 255 also
     * notifies the save screen through exportFailed. Any nonzero code marks the service idle, and
     * the caller's callback then runs with the code and the ffmpeg output.
     */
    public static void executeFfmpeg(FfmpegExecuteCallback callback, String[] command) {
        FFmpegTask task = new FFmpegTask(command, (rc, output) -> {
            // 255 is a cancel from the stop action, whose screen has already closed.
            if (rc != 0 && rc != 255) {
                exportFailed();
            }
            // On rc 0 the flag is left as it is, so it stays false after a successful step until
            // other code sets it back to true.
            isIdle |= rc != 0;
            callback.onComplete(rc, output);
        });
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
        // waiting in the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Marks the service idle again and tells an open save screen, with message 11, that the
     * export failed.
     */
    public static void exportFailed() {
        isIdle = true;
        // If SaveActivity.progressHandler is null, only the idle flag is reset.
        Handler handler = SaveActivity.progressHandler;
        if (handler != null) {
            handler.sendEmptyMessage(11);
        }
    }

    /**
     * First stage of a speed plus music edit. The speed filter is written to a temp file, and
     * ConvertStartCallback receives the temp path along with the music path, the final output
     * path, noAudio, speed, outUri, deleteSource and the source path.
     */
    public final void exportWithSpeedAndMusic(String videoPath, float speed, float audioSpeed, String pathMusic, boolean noAudio, boolean deleteSource) {
        String outputPath;
        // The name carries the time down to the second, so two exports started within the same
        // second get the same name.
        String name = "Edit_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp4";
        String outUri = null;
        // On API 30 and later the file is written to the app's own Downloads folder and outUri
        // names a path under DCIM for the save screen. On older versions the path comes from
        // MediaFiles and outUri stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outputPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getAbsolutePath();
            outUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/TSRecorder/ScreenRecorder" + File.separator + name;
        } else {
            outputPath = MediaFiles.newOutputVideoPath();
        }
        String temp;
        // The temp name reuses the same timestamp pattern with a "temp_" prefix and replaces name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            name = "temp_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp4";
            temp = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getAbsolutePath();
        } else {
            temp = MediaFiles.newTempVideoPath();
        }
        // outputFile points at the intermediate temp file, so a stop during this stage deletes
        // that file.
        outputFile = new File(temp);
        String speedString;
        // With speed 0.5 and audioSpeed 2.0 the filter is
        // "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]": halving the timestamps doubles the playback
        // rate, and the audio tempo doubles to match. Without audio only the video part is built.
        if (noAudio) {
            speedString = "[0:v]setpts=" + speed + "*PTS[v]";
        } else {
            speedString = "[0:v]setpts=" + speed + "*PTS[v];[0:a]atempo=" + audioSpeed + "[a]";
        }
        RecorderUtils.readVideoDuration(videoPath);

        // The save screen opens before ffmpeg starts, so it is showing while progress is reported.
        Intent intent = new Intent(this, SaveActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.putExtra("key_open_video", outUri);
        } else {
            intent.putExtra("key_open_video", outputPath);
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        String[] complexCommand = AppUtils.buildSpeedCommands(videoPath, speedString, temp, speed, noAudio);
        // The log callback is installed here instead of through setFfmpegCallback, and it replaces
        // any callback installed earlier.
        Config.enableLogCallback(new ProgressCallback(this, videoPath, true));
        executeFfmpeg(new ConvertStartCallback(this, temp, pathMusic, outputPath, noAudio, speed, outUri, deleteSource, videoPath), complexCommand);
    }

    /**
     * Single-stage speed export written straight to the final path. ExportAndDeleteCallback
     * receives the output path, outUri, trimOnly and the source path.
     */
    public final void exportWithSpeed(String videoPath, float speed, float audioSpeed, boolean trimOnly) {
        String outputPath;
        String name = "Edit_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp4";
        String outUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outputPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getAbsolutePath();
            outUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/TSRecorder/ScreenRecorder" + File.separator + name;
        } else {
            outputPath = MediaFiles.newOutputVideoPath();
        }
        outputFile = new File(outputPath);


        String speedString;
        // The filter is built from the noAudio and frameSpeed fields set by onStartCommand. The
        // speed parameter goes only to buildSpeedCommands.
        if (noAudio) {
            speedString = "[0:v]setpts=" + frameSpeed + "*PTS[v]";
        } else {
            speedString = "[0:v]setpts=" + frameSpeed + "*PTS[v];[0:a]atempo=" + audioSpeed + "[a]";
        }


        Intent intent = new Intent(this, SaveActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.putExtra("key_open_video", outUri);
        } else {
            intent.putExtra("key_open_video", outputPath);
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        String[] complexCommand = AppUtils.buildSpeedCommands(videoPath, speedString, outputPath, speed, noAudio);
        setFfmpegCallback(videoPath);
        executeFfmpeg(new ExportAndDeleteCallback(this, outputPath, outUri, trimOnly, videoPath),  complexCommand);
    }
    /**
     * Single-stage music export. buildMusicCommands receives the source, the music file, the
     * output path, noAudio, frameSpeed and both volume fields, and RecordFinishCallback receives
     * the music path as well.
     */
    public final void exportWithMusic(String videoPath, String pathMusic, boolean trimOnly, boolean noAudio, float frameSpeed) {
        String outputPath;
        String name = "Edit_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp4";
        String outUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outputPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getAbsolutePath();
            outUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/TSRecorder/ScreenRecorder" + File.separator + name;
        } else {
            outputPath = MediaFiles.newOutputVideoPath();
        }
        outputFile = new File(outputPath);

        Intent intent = new Intent(this, SaveActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.putExtra("key_open_video", outUri);
        } else {
            intent.putExtra("key_open_video", outputPath);
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        String[] complexCommand = AppUtils.buildMusicCommands(videoPath, pathMusic, outputPath, noAudio, frameSpeed, videoVolume, musicVolume);
        setFfmpegCallback(videoPath);
        executeFfmpeg(new RecordFinishCallback(this, outputPath, outUri, trimOnly, videoPath, pathMusic), complexCommand);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process is killed delivers a null intent. That intent, or one
        // with no action, starts nothing.
        if(intent==null) return START_STICKY;
        if(intent.getAction()==null) return START_STICKY;
        switch (intent.getAction()) {
            case "com.velvania.action.execute.video":
                if (!isIdle) {
                    AppUtils.showMessage(getApplicationContext(), getString(R.string.export_in_progress));
                    break;
                }
                // Cleared first so that a stop arriving before the new path is chosen does not
                // delete the previous export's file.
                outputFile = null;
                videoPath = intent.getStringExtra("video_path");
                // Missing extras fall back to 0.0 for the speeds, 0 for the trim bounds and 1.0
                // for the volumes.
                frameSpeed = intent.getFloatExtra("speed_frame_video", 0.0f);
                videoSpeed = intent.getFloatExtra("speed_video", 0.0f);
                isChangeSpeed = intent.getBooleanExtra("is_change_sp", false);
                isTrim = intent.getBooleanExtra("is_trim", false);
                isChangeMusic = intent.getBooleanExtra("is_change", false);
                startTrim = intent.getLongExtra("start_time_trim", 0L);
                endTrim = intent.getLongExtra("end_time_trim", 0L);
                musicPath = intent.getStringExtra("music_path");
                videoVolume = intent.getFloatExtra("extra_volume_video", 1.0f);
                musicVolume = intent.getFloatExtra("extra_volume_add", 1.0f);

                // METADATA_KEY_HAS_AUDIO returns "yes" or null. Any other value, a null result or
                // any exception counts as no audio, so the filters never reference an audio stream
                // that may be absent. The retriever is released either way.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                    if (hasAudio != null) {
                        noAudio = !hasAudio.equals("yes");
                    } else {
                        noAudio = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noAudio = true;
                } finally {
                    try { retriever.release(); } catch (Exception e) { }
                }
                long startOriginVideo = startTrim;
                long endOriginVideo = endTrim;
                // Seven branches cover each non-empty combination of the three flags. With no flag
                // set, nothing runs and isIdle stays true.
                if (isTrim && !isChangeMusic && !isChangeSpeed) {
                    // Truong hop chi cut video
                    if (endOriginVideo - startOriginVideo < 1000) { //Truong hop video < 1 s khong can cat
                        // In this branch isIdle is set false only after the length check passes,
                        // so a rejected request leaves it untouched.
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.cut_fail));
                    } else {
                        isIdle = false;
                        AppUtils.setExtraSaveVideoPath(getApplicationContext(), null);
                        /*
                          ffmpeg dùng đơn vị giây nên thời gian cắt được chuyển từ mili giây sang giây (Millis/1000)
                         */
                        String trimCommands[] = null;
                        String name = "Edit_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp4";
                        String outUri = null;
                        String pathOutputVideo = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            pathOutputVideo = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getAbsolutePath();
                            outUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/TSRecorder/ScreenRecorder" + File.separator + name;
                        } else {
                            pathOutputVideo = MediaFiles.newOutputVideoPath();
                        }
                        outputFile = new File(pathOutputVideo);
                        Intent saveIntent = new Intent(this, SaveActivity.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            saveIntent.putExtra("key_open_video", outUri);
                        } else {
                            saveIntent.putExtra("key_open_video", pathOutputVideo);
                        }


                        saveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(saveIntent);

                        // The cast applies before the division, so values are truncated to whole
                        // seconds. For example, start 2500 and end 9800 give start "2" and
                        // duration "7300/1000" = "7". A span of exactly 1000 ms gives "1".
                        String trimStartParam = String.valueOf((int) startOriginVideo/1000) ;
                        String trimDurationParam = String.valueOf((int) (endOriginVideo - startOriginVideo)/1000) ;
                        trimCommands = AppUtils.buildTrimCommands(videoPath, trimStartParam, trimDurationParam, pathOutputVideo);

                        setFfmpegCallback(videoPath);
                        // SimpleExportCallback receives only the final path and outUri, because a
                        // trim-only edit has no further stage.
                        executeFfmpeg(new SimpleExportCallback(this, pathOutputVideo, outUri), trimCommands);
                    }
                } else if (isChangeSpeed && !isChangeMusic && !isTrim) {
                    isIdle = false;
                    AppUtils.setExtraSaveVideoPath(getApplicationContext(), null);
                    // The trimOnly argument is false because this request has no trim stage.
                    exportWithSpeed(videoPath, frameSpeed, videoSpeed, false);
                } else if (isChangeMusic && !isTrim && !isChangeSpeed) {
                    isIdle = false;
                    AppUtils.setExtraSaveVideoPath(getApplicationContext(), null);
                    exportWithMusic(videoPath, musicPath, false, noAudio, frameSpeed);
                } else if (isTrim && isChangeSpeed && !isChangeMusic) {
                    // isIdle is set false before the length check, so a too-short span has to set
                    // it back to true.
                    isIdle = false;
                    if (endOriginVideo - startOriginVideo < 1000) { //Truong hop video < 1 s khong can cat
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.cut_fail));
                        isIdle = true;
                    } else {
                        AppUtils.setExtraSaveVideoPath(getApplicationContext(), null);
                        String trimStartParam = String.valueOf((int) startOriginVideo/1000) ;
                        String trimDurationParam = String.valueOf((int) (endOriginVideo - startOriginVideo)/1000) ;
                        String tempPath = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            String name = "temp_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp4";
                            tempPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getAbsolutePath();
                        } else {
                            tempPath = MediaFiles.newTempVideoPath();
                        }
                        // The trim is written to a temp file, and TrimCommandCallback receives
                        // that path with both speed values.
                        String[] trimCommands = AppUtils.buildTrimCommands(videoPath, trimStartParam, trimDurationParam, tempPath);
                        setFfmpegCallback(videoPath);
                        executeFfmpeg(new TrimCommandCallback(this, tempPath, frameSpeed, videoSpeed), trimCommands);
                    }
                } else if (isTrim && !isChangeSpeed && isChangeMusic) {
                    isIdle = false;
                    if (endOriginVideo - startOriginVideo < 1000) { //Truong hop video < 1 s khong can cat
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.cut_fail));
                        isIdle = true;
                    } else {
                        AppUtils.setExtraSaveVideoPath(getApplicationContext(), null);
                        String trimStartParam = String.valueOf((int) startOriginVideo/1000);
                        String trimDurationParam = String.valueOf((int) (endOriginVideo - startOriginVideo)/1000);
                        String tempPath = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            String name = "temp_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp4";
                            tempPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getAbsolutePath();
                        } else {
                            tempPath = MediaFiles.newTempVideoPath();
                        }

                        String[] trimCommands = AppUtils.buildTrimCommands(videoPath, trimStartParam, trimDurationParam, tempPath);
                        setFfmpegCallback(videoPath);
                        // The trimmed temp file, the music path and noAudio are handed to
                        // CommandCompleteCallback.
                        executeFfmpeg(new CommandCompleteCallback(this, tempPath, musicPath, noAudio), trimCommands);
                    }

                } else if (!isTrim && isChangeMusic && isChangeSpeed) {
                    isIdle = false;
                    AppUtils.setExtraSaveVideoPath(getApplicationContext(), null);
                    // deleteSource is always false on this path.
                    exportWithSpeedAndMusic(videoPath, frameSpeed, videoSpeed, musicPath, noAudio, false);

                } else if (isChangeMusic && isTrim && isChangeSpeed) {
                    isIdle = false;
                    if (endOriginVideo - startOriginVideo < 1000) { //Truong hop video < 1 s khong can cat
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.cut_fail));
                        isIdle = true;
                    } else {
                        AppUtils.setExtraSaveVideoPath(getApplicationContext(), null);
                        // Here the trim output is an intermediate file. On API 30 and later it is
                        // named "Edit_" in the app's Downloads folder, and on older versions it
                        // comes from newTempVideoPath.
                        String pathOutputVideo = null;
                        String trimStartParam = String.valueOf((int) startOriginVideo/1000);
                        String trimDurationParam = String.valueOf((int) (endOriginVideo - startOriginVideo)/1000);
                        String name = "Edit_" + new SimpleDateFormat("yyyy-MMdd-HHmm-ss").format(new Date()) + ".mp4";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            pathOutputVideo = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getAbsolutePath();
                        } else {
                            pathOutputVideo = MediaFiles.newTempVideoPath();
                        }
                        // No log callback is installed on this branch, so Config keeps whichever
                        // callback was set last.
                        String[] trimCommands = AppUtils.buildTrimCommands(videoPath, trimStartParam, trimDurationParam, pathOutputVideo);
                        // TrimAndSaveCallback receives the trimmed file together with both speeds
                        // and the music path.
                        executeFfmpeg(new TrimAndSaveCallback(this, pathOutputVideo, frameSpeed, videoSpeed, musicPath), trimCommands);
                    }
                }
                break;
            // Cancels the running native ffmpeg and marks the service idle. It then deletes
            // outputFile, if set, and the file at musicPath together with its MediaStore entry.
            // musicPath is whatever the running export's request carried.
            case "com.velvania.action.stop.excute.video":
                com.arthenica.mobileffmpeg.FFmpeg.cancel();
                isIdle = true;
                if (outputFile != null) {
                    outputFile.delete();
                }
                if (musicPath != null) {
                    if (new File(musicPath).exists()) {
                        new File(musicPath).delete();
                        RecorderUtils.deleteMediaStoreEntry(getApplicationContext().getContentResolver(), musicPath);
                    }
                }
                break;
        }
        return START_STICKY;
    }

    /**
     * Screenshot results are ignored by this service.
     */
    @Override
    public void onFinished(boolean success) {

    }
}
