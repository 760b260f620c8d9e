/*
 * Runs a started Android service that controls one screen recording from start to stop.
 * onStartCommand receives the start, stop, pause and resume actions. It creates the notification
 * channels, forwards each action to FloatingControlService and binds to it. On start it reads
 * saved preferences for frame rate, bit rate, file name and video size, then builds a
 * ScreenRecorder from the projection that FloatingControlService holds. Pause and resume send
 * messages to the recorder's RecordingThread handler and report state codes to the bound control.
 * A screen receiver pauses on screen-off and resumes on screen-on, while an AsyncTask counts
 * seconds and posts formatted timer strings on the event bus until isTimerRunning clears.
 */
package com.velvania.irecorder.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.MainActivity;

import androidx.core.app.NotificationCompat;

import app.recorder.core.capture.RecordingThread;
import app.recorder.core.capture.ScreenRecorder;
import app.screen.recorder.events.ControlsHideEvent;
import app.screen.recorder.events.EventBus;
import app.screen.recorder.events.RecordingStateEvent;
import app.screen.recorder.events.ResetEvent;
import app.screen.recorder.events.TimerEvent;
import app.recorder.task.MediaScanListener;
import app.recorder.task.OverActivityLauncher;
import app.recorder.task.PendingVideoFinalizer;
import app.recorder.task.RecorderStatusListener;
import app.recorder.task.RecordingStopTask;
import app.recorder.AppUtils;
import app.recorder.media.RecorderUtils;
import app.media.store.MediaStoreHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The size, rate and path fields are static, so they hold the values of the most recent start and
 * can be read without a service instance; the remaining state lives in this instance and is shared
 * between the main thread, the timer task and the executors.
 */
public class RecorderService extends Service {
    public static final String TAG = RecorderService.class.getSimpleName();
    /**
     * Being static and single-threaded, this executor runs RecordingStopTask submissions one at a
     * time, in submit order, across every service instance.
     */
    public static final ExecutorService workerExecutor = Executors.newSingleThreadExecutor();
    /**
     * One shared thread runs the delayed OverActivityLauncher after a start and the
     * PendingVideoFinalizer after a stop, each after its own delay.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * videoWidth and videoHeight are set by the tier and orientation switches in onStartCommand;
     * an orientation setting outside 0 to 2 leaves both at whatever the previous start wrote.
     */
    public static int videoWidth;
    public static int videoHeight;
    /**
     * Filled on each start from the "bit_rate" preference (default 5000000) and from the "fps"
     * index mapping; both are copied into the ScreenRecorder.Builder.
     */
    public static int bitRate;
    public static int frameRate;
    /**
     * On Android 11 and later this points into the app's external files Downloads folder, and on
     * earlier versions into a folder on shared external storage; the share notification and
     * stopRecording both read it.
     */
    public static String outputFilePath;
    public ScreenRecorder recorder;
    public MediaProjection mediaProjection;
    public WindowManager windowManager;
    /**
     * True while capture runs and is not paused; pause clears it without clearing isTimerRunning,
     * so the timer loop keeps running but stops counting.
     */
    public boolean isRecording;
    /**
     * Set only when screen-off pauses a recording that was running, so screen-on resumes just
     * those recordings and not ones the user paused, because a user-paused recording already has
     * isRecording false.
     */
    public boolean resumeOnScreenOn = false;
    public String publicVideoPath;
    /**
     * Fetched lazily and null-checked before every use, since the handler, pauseRecording and
     * onStartCommand may each be the first to need it.
     */
    public NotificationManager notificationManager;
    /**
     * Runs on the main looper, so the toast and notification are shown from any thread that sends
     * this handler a message. ID 5002, which ShareReceiver and EditVideoActivity cancel, keeps
     * this notification apart from the recording notification, 5111.
     */
    public Handler stopNotificationHandler = new Handler(Looper.getMainLooper()) {
        // Any message shows the stopped toast and posts the share notification; the message
        // contents are ignored.
        @Override
        public void handleMessage(Message inputMessage) {
            Toast.makeText(RecorderService.this, R.string.screen_recording_stopped_toast, Toast.LENGTH_SHORT).show();
            Context context = RecorderService.this;
            int titleId = R.string.share_intent_notification_title;

            // The icon is decoded on each message and scaled to 128 by 128 without filtering.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_record_main);

            // On Android 8 and later this channel must already exist, which onStartCommand ensures
            // before any recording can stop.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "share_notification_channel_id1003");
            builder.setContentTitle(context.getString(titleId));//setContentTitle
            builder.setContentText(context.getString(R.string.share_intent_notification_content));//setContentText
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setLargeIcon(Bitmap.createScaledBitmap(largeIcon, 128, 128, false));
            builder.setAutoCancel(true);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this intent, so
            // each new notification overwrites the earlier one's extras rather than stacking.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class)
                    .setAction("com.testlubu.screenrecorder.SHOWVIDEOSLIST"), PendingIntent.FLAG_UPDATE_CURRENT));//setContentIntent
            // outputFilePath is read when the message is handled, so the share action carries the
            // path of the most recent start; FLAG_UPDATE_CURRENT replaces the stale extra from an
            // earlier recording.
            builder.addAction(R.drawable.ic_share, context.getString(R.string.share), PendingIntent.getBroadcast(context, 0,
                    new Intent(context, ShareReceiver.class).putExtra("video_uri", outputFilePath), PendingIntent.FLAG_UPDATE_CURRENT));
            Notification builtNotification = builder.build();
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(5002, builtNotification);
        }
    };

    /**
     * Registered in onCreate for only the screen-on and screen-off actions, so the else branch
     * below handles screen-off.
     */
    public final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

                    // Clearing the flag before resuming means a second screen-on without an
                    // intervening screen-off does nothing.
                    if (resumeOnScreenOn) {
                        resumeOnScreenOn = false;
                        resumeRecording();
                        // pendingStart, set in the screen-off branch, brings back the camera
                        // overlay that screen-off hid.
                        if (FloatingControlService.getInstance() != null) {
                            FloatingControlService floatingControlService = FloatingControlService.getInstance();
                            if (floatingControlService.pendingStart) {
                                floatingControlService.pendingStart = false;
                                floatingControlService.showCamera();
                            }
                        }
                    }
                } else {
                    if (FloatingControlService.getInstance() != null) {
                        FloatingControlService floatingControlService = FloatingControlService.getInstance();
                        // Only a running camera is hidden and marked, so screen-on shows the
                        // camera again only if it was visible before the screen went off.
                        if (floatingControlService.cameraRunning) {
                            floatingControlService.pendingStart = true;
                            floatingControlService.hideCamera();
                        }
                    }

                    // Pause and mark only an active recording; a paused one stays paused after the
                    // screen comes back on.
                    if (isRecording) {
                        pauseRecording();
                        resumeOnScreenOn = true;
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can't bind; the service is driven only by started intents.
        return null;
    }

    /**
     * floatingControl and isServiceBound are set together when the binding connects, and every
     * call into the control checks one or both first.
     */
    public FloatingControlService floatingControl;
    public boolean isServiceBound = false;
    public final ServiceConnection floatingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatingControlService.LocalBinder localBinder =
                    (FloatingControlService.LocalBinder) service;
            // The LocalBinder hands out the FloatingControlService instance directly, so calls on
            // floatingControl run in this process with no IPC.
            floatingControl = localBinder.service;
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            floatingControl = null;
            isServiceBound = false;
        }
    };

    /**
     * Registers the screen receiver once per service instance; onDestroy unregisters it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenStateReceiver, screenStateFilter);
    }

    @Override
    public void onDestroy() {
        // Clearing isTimerRunning lets the timer loop exit within about a second, which then posts
        // RecordingStateEvent(false) and resets elapsedSeconds.
        isTimerRunning = false;
        isRecording = false;
        resumeOnScreenOn = false;
        if (isServiceBound) {
            unbindService(floatingConnection);
            isServiceBound = false;
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver isn't registered,
        // so a failure here is caught and doesn't stop super.onDestroy from running.
        try {
            unregisterReceiver(screenStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Ends a recording from the stop action. It resets listeners, reports state 4 to the floating
     * control and unbinds it, then hands the rest to RecordingStopTask on the single worker
     * thread. The flags below are cleared even if any of this throws.
     */
    public final void finishRecording() {

        try {
            // ResetEvent is posted before the control is told the new state and before the stop
            // task is queued.
            EventBus.getInstance().post(new ResetEvent());

            if (isServiceBound && floatingControl != null) {
                // State 4 is sent while the binding is still live; after unbindService the control
                // would no longer get updates from this service.
                floatingControl.updateRecordState(4);
                unbindService(floatingConnection);
                // An unbind gets no onServiceDisconnected, so the next start binds again.
                isServiceBound = false;
            }
            // The stop work runs on workerExecutor, off the main thread, and receives this service
            // to act on.
            workerExecutor.submit(new RecordingStopTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing isTimerRunning ends the timer loop, and clearing resumeOnScreenOn keeps a later
        // screen-on from resuming a stopped recording.
        isRecording = false;
        isTimerRunning = false;
        resumeOnScreenOn = false;
    }

    /**
     * Guarded by isRecording, so a second pause, or a pause with nothing running, does nothing.
     */
    public final void pauseRecording() {
        if (isRecording) {
            isRecording = false;
            if (recorder != null) {
                RecordingThread recordingThread = recorder.recordingThread;
                if (recordingThread != null && recordingThread.encoder != null && recordingThread.handler != null) {
                    // Message 3 goes to the recording thread's handler, but only when the thread,
                    // its encoder and its handler all exist; otherwise just the flags,
                    // notification and control state change.
                    recordingThread.handler.sendEmptyMessage(3);
                }
            }

            Intent resumeIntent = new Intent(this, RecorderService.class)
                    .setAction("action.resumerecording");

            // Reposting under ID 5111 replaces the foreground notification in place, and turning
            // the chronometer off stops its running clock while paused.
            NotificationCompat.Builder notification = buildRecordingNotification();
            notification.setUsesChronometer(false);

            Notification builtNotification = notification.build();
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(5111, builtNotification);
            Toast.makeText(this, R.string.screen_recording_paused_toast, Toast.LENGTH_SHORT).show();
            if (isServiceBound && floatingControl != null) {
                // State 3 tells the bound control the recording is paused; resume sends 2 and
                // finish sends 4.
                floatingControl.updateRecordState(3);
            }
        }
    }

    /**
     * Guarded by !isRecording, so resuming an active recording does nothing.
     */
    public final void resumeRecording() {
        if (!isRecording) {
            isRecording = true;
            if (recorder != null) {
                RecordingThread recordingThread = recorder.recordingThread;
                if (recordingThread != null && recordingThread.encoder != null && recordingThread.handler != null) {
                    // Message 4 mirrors the pause message 3 and has the same null checks on
                    // thread, encoder and handler.
                    recordingThread.handler.sendEmptyMessage(4);
                }
            }
            Intent pauseIntent = new Intent(this, RecorderService.class)
                    .setAction("action.pauserecording");

            Toast.makeText(this, R.string.screen_recording_resumed_toast, Toast.LENGTH_SHORT).show();
            if (isServiceBound && floatingControl != null) {
                // State 2 matches what a successful start reports, so the control shows the same
                // state after resume as after start.
                floatingControl.updateRecordState(2);
            }
        }
    }

    /**
     * Builds the recording notification on the channel created in onStartCommand. It returns the
     * builder unbuilt, so pauseRecording can turn off the chronometer before calling build().
     */
    public final NotificationCompat.Builder
    buildRecordingNotification() {
        // The large icon gets the same decode and 128 by 128 scaling as the share notification.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_main);

        Intent stopIntent = new Intent(this, RecorderService.class)
                .setAction("action.stoprecording");

        // This channel is created in onStartCommand on Android 8 and later, before any start
        // reaches this builder.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "recording_notification_channel_id1003");
        notification.setContentTitle(getResources().getString(R.string.screen_recording_notification_title)); //setContentTitle
        String ticker = getResources().getString(R.string.screen_recording_notification_title);
        notification.setTicker(ticker); //setTicker
        notification.setSmallIcon(R.drawable.ic_notification); //setSmallIcon
        notification.setLargeIcon(Bitmap.createScaledBitmap(largeIcon, 128, 128, false)); //setLargeIcon
        notification.setUsesChronometer(true);
        // Ongoing means the user can't swipe it away while the service is in the foreground.
        notification.setOngoing(true);
        notification.setContentIntent(PendingIntent.getActivity(
                this, 0, new Intent(this, MainActivity.class), 0)); //setContentIntent
        notification.setPriority(3);
        return notification;
    }

    public final void stopRecording() {
        // isRecording is cleared first, so the timer stops counting before the recorder is torn
        // down.
        isRecording = false;

        if (this.recorder != null) {
            RecordingThread recordingThread = this.recorder.recordingThread;
            if (recordingThread != null) {
                // stopRequested is set before either branch, so the thread sees the request
                // whichever path below runs.
                recordingThread.stopRequested.set(true);
                // A thread that isn't encoding is released at once; one in the middle of encoding
                // gets signalStop(false) and is left to stop itself.
                if (!recordingThread.encoding.get()) {
                    recordingThread.release();
                } else {
                    recordingThread.signalStop(false);
                }
            }
            // Dropping the reference means the next start builds a fresh ScreenRecorder.
            this.recorder = null;
        }

        // The file is published only on Android 7 and later; earlier versions skip both the media
        // store insert and the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (new File(outputFilePath).exists()) {
                    Uri videoUri = MediaStoreHelper.insertVideo(
                            getApplicationContext(),
                            new File(outputFilePath),
                            Environment.DIRECTORY_DCIM + "/TSRecorder/ScreenRecorder",
                            "video/*"
                    );
                    File f = new File(outputFilePath);
                    scheduler.schedule(new PendingVideoFinalizer(this, videoUri, f), 2, TimeUnit.SECONDS);
                }
            } else {
                // Below Android 11 the file is already on shared storage, so scanning its one path
                // makes it show up in the media provider; the scan result goes to
                // MediaScanListener.
                ArrayList<String> toBeScanned = new ArrayList<>();
                toBeScanned.add(outputFilePath);
                String[] toBeScannedStr = new String[toBeScanned.size()];
                toBeScannedStr = toBeScanned.toArray(toBeScannedStr);
                MediaScannerConnection.scanFile(this, toBeScannedStr, null, new MediaScanListener(this));
            }
        }

        // The projection is stopped last, after the recorder and file have been handled, and
        // nulled so a stale one isn't reused.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system can restart the service with a null intent; that case and
        // an intent with no action do nothing but return START_STICKY.
        if (intent != null && intent.getAction() != null) {

            // Creating a channel that already exists doesn't reset the user's changes to it, so
            // both channels are created on every command.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<NotificationChannel> channels = new ArrayList<>();
                NotificationChannel channel = new NotificationChannel(
                        "recording_notification_channel_id1003",
                        "Persistent notification shown when recording screen or when waiting for shake gesture",
                        NotificationManager.IMPORTANCE_LOW
                );
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.enableVibration(true);
                // Public lockscreen visibility shows the full notification on a locked screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channels.add(channel);

                channel = new NotificationChannel(
                        "share_notification_channel_id1003",
                        "Notification shown to share or edit the recorded video",
                        NotificationManager.IMPORTANCE_LOW
                );
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channels.add(channel);

                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                notificationManager.createNotificationChannels(channels);
            }

            // The floating service gets the same action as this command, so it sees every start,
            // stop, pause and resume.
            Intent floatingIntent = new Intent(this, FloatingControlService.class);
            floatingIntent.setAction(intent.getAction());

            startService(floatingIntent);

            // Bind only when not already connected; isServiceBound is set in onServiceConnected,
            // not here.
            if (!isServiceBound) {
                try {
                    // A failed bind is logged and the command still goes on to the action switch.
                    bindService(floatingIntent, floatingConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            switch (intent.getAction()) {
                // A start while isRecording is true only shows the already-active toast.
                case "action.startrecording":
                    if (!isRecording) {
                        // The stored index maps to a frame rate: for example the default 2 gives
                        // 60 and 5 gives 30, and any index outside 0 to 8 gives 0.
                        int fpsIndex = getApplicationContext().getSharedPreferences("screen_record", Context.MODE_PRIVATE).getInt("fps", 2);
                        switch (fpsIndex) {
                            case 0:
                                frameRate = 240;
                                break;
                            case 1:
                                frameRate = 120;
                                break;
                            case 2:
                                frameRate = 60;
                                break;
                            case 3:
                                frameRate = 50;
                                break;
                            case 4:
                                frameRate = 40;
                                break;
                            case 5:
                                frameRate = 30;
                                break;
                            case 6:
                                frameRate = 25;
                                break;
                            case 7:
                                frameRate = 20;
                                break;
                            case 8:
                                frameRate = 15;
                                break;
                            default:
                                frameRate = 0;
                                break;
                        }
                        // The bit rate is read as stored, with 5000000 when unset, and passed
                        // straight to the builder.
                        bitRate = getApplicationContext().getSharedPreferences("screen_record", Context.MODE_PRIVATE).getInt("bit_rate", 5000000);

                        // The stored pattern must be a valid SimpleDateFormat pattern, since the
                        // constructor throws IllegalArgumentException otherwise; the file name is
                        // the prefix, an underscore and the formatted start time, plus ".mp4".
                        String format = getApplicationContext().getSharedPreferences("screen_record", Context.MODE_PRIVATE)
                                .getString("name_define", "yyyyMMdd_HHmmss");
                        String prefix = AppUtils.getFileNamePrefix(getApplicationContext());
                        Date start = Calendar.getInstance().getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat(format);
                        String dateTime = formatter.format(start);

                        String fileName = prefix + "_" + dateTime;
                        // On Android 11 and later recording goes to app-specific storage, and
                        // stopRecording later inserts the file into MediaStore; publicVideoPath
                        // holds the matching DCIM location for the same file name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            publicVideoPath = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM) + "/TSRecorder/ScreenRecorder"
                                    + File.separator + fileName + ".mp4";
                            File outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName + ".mp4");
                            outputFilePath = outputFile.getAbsolutePath();
                        } else {
                            // Below Android 11 the file is written directly under shared external
                            // storage, so its folder has to exist first.
                            File outputFile = new File(Environment.getExternalStorageDirectory() + "/TSRecorder/ScreenRecorder", fileName + ".mp4");
                            outputFilePath = outputFile.getAbsolutePath();

                            String folderPath = Environment.getExternalStorageDirectory() + "/TSRecorder/ScreenRecorder";
                            File folder = new File(folderPath);
                            boolean externalStorageAvailable;
                            boolean externalStorageWriteable;
                            String state = Environment
                                    .getExternalStorageState();
                            // Both flags always take the same value, true only when external
                            // storage is mounted.
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                externalStorageAvailable = externalStorageWriteable = true;
                            } else {
                                externalStorageAvailable = externalStorageWriteable = false;
                            }
                            // mkdirs runs only when storage is mounted and the folder is missing;
                            // its result isn't checked.
                            if (externalStorageAvailable && !folder.isDirectory()) {
                                folder.mkdirs();
                            }
                        }

                        // isRecording is set before the recorder is built; the catch below sets it
                        // back to false if the start fails.
                        isRecording = true;

                        DisplayMetrics metrics = new DisplayMetrics();

                        // The field is kept because every RecorderUtils tier call below takes it.
                        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        windowManager.getDefaultDisplay().getMetrics(metrics);

                        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point point = new Point();
                        // getRealSize gives the full display size including system bars, which the
                        // scaleTo tier helpers take as point.x and point.y.
                        windowManager.getDefaultDisplay().getRealSize(point);
                        int orientation = getApplicationContext().getResources().getConfiguration().orientation;

                        // The first tier the display reaches, checked from UHD down through QHD
                        // and Full HD, picks the helpers; HD is the fallback. With setting 0 the
                        // current orientation decides: portrait sets the preset size as height and
                        // the scaled size as width with mode 1, and otherwise the roles swap with
                        // mode 2. Setting 1 uses mode 1 with the preset as width, setting 2 uses
                        // mode 2 with the preset as height, and any other setting assigns nothing.
                        if (RecorderUtils.isAtLeastUhd(this.windowManager, getApplicationContext())) {
                            switch (AppUtils.getOrientation(this.getApplicationContext())) {
                                case 0:
                                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        videoHeight = RecorderUtils.getUhdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                        videoWidth = RecorderUtils.scaleToUhdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                        break;
                                    } else {
                                        videoHeight = RecorderUtils.scaleToUhdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                        videoWidth = RecorderUtils.getUhdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                        break;
                                    }
                                case 1:
                                    videoHeight = RecorderUtils.scaleToUhdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                    videoWidth = RecorderUtils.getUhdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                    break;
                                case 2:
                                    videoHeight = RecorderUtils.getUhdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                    videoWidth = RecorderUtils.scaleToUhdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                    break;
                                default:
                                    break;
                            }
                        } else if (RecorderUtils.isAtLeastQhd(this.windowManager, getApplicationContext())) {
                            switch (AppUtils.getOrientation(this.getApplicationContext())) {
                                case 0:
                                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        videoHeight = RecorderUtils.getQhdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                        videoWidth = RecorderUtils.scaleToQhdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                        break;
                                    } else {
                                        videoHeight = RecorderUtils.scaleToQhdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                        videoWidth = RecorderUtils.getQhdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                        break;
                                    }
                                case 1:
                                    videoHeight = RecorderUtils.scaleToQhdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                    videoWidth = RecorderUtils.getQhdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                    break;
                                case 2:
                                    videoHeight = RecorderUtils.getQhdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                    videoWidth = RecorderUtils.scaleToQhdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                    break;
                                default:
                                    break;
                            }
                        } else if (RecorderUtils.isAtLeastFullHd(this.windowManager, getApplicationContext())) {
                            switch (AppUtils.getOrientation(this.getApplicationContext())) {
                                case 0:
                                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        videoHeight = RecorderUtils.getFullHdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                        videoWidth = RecorderUtils.scaleToFullHdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                        break;
                                    } else {
                                        videoHeight = RecorderUtils.scaleToFullHdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                        videoWidth = RecorderUtils.getFullHdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                        break;
                                    }
                                case 1:
                                    videoHeight = RecorderUtils.scaleToFullHdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                    videoWidth = RecorderUtils.getFullHdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                    break;
                                case 2:
                                    videoHeight = RecorderUtils.getFullHdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                    videoWidth = RecorderUtils.scaleToFullHdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (AppUtils.getOrientation(this.getApplicationContext())) {
                                case 0:
                                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        videoHeight = RecorderUtils.getHdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                        videoWidth = RecorderUtils.scaleToHdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                        break;
                                    } else {
                                        videoHeight = RecorderUtils.scaleToHdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                        videoWidth = RecorderUtils.getHdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                        break;
                                    }
                                case 1:
                                    videoHeight = RecorderUtils.scaleToHdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                    videoWidth = RecorderUtils.getHdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 1);
                                    break;
                                case 2:
                                    videoHeight = RecorderUtils.getHdPresetSize(this.windowManager, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                    videoWidth = RecorderUtils.scaleToHdTier(point.x, point.y, AppUtils.getResolutionIndex(this.getApplicationContext()), 2);
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            new Intent(this, RecorderService.class)
                                    .setAction("action.pauserecording");
                        }

                        Notification builtNotification = buildRecordingNotification().build();

                        // The service enters the foreground under ID 5111 before capture begins,
                        // the same ID that pauseRecording later reposts to.
                        startForeground(5111, builtNotification);

                        // The projection comes from a static field on FloatingControlService, so
                        // it must have been set there before this action arrives.
                        mediaProjection = FloatingControlService.mediaProjection;
                        ScreenRecorder.AudioType audioSource = ScreenRecorder.AudioType.MUTE;
                        // The recorder is built when a projection exists. Without RECORD_AUDIO it
                        // records no sound.
                        if (mediaProjection != null) {
                            try {
                                if (AppUtils.hasPermissions(getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
                                    // The stored audio source name is turned into an AudioType
                                    // constant; a name that matches none throws, is caught and
                                    // logged, and leaves MUTE.
                                    audioSource = ScreenRecorder.AudioType.valueOf(AppUtils.getAudioSource(RecorderService.this));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ScreenRecorder.Builder builder = new ScreenRecorder.Builder(outputFilePath);
                            builder.height = videoHeight;
                            builder.width = videoWidth;
                            builder.bitRate = bitRate;
                            builder.frameRate = frameRate;
                            // AUDIO falls back to MUTE below Android 10
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && audioSource == ScreenRecorder.AudioType.AUDIO) {
                                builder.audioType = ScreenRecorder.AudioType.MUTE;
                            } else {
                                builder.audioType = audioSource;
                            }
                            builder.mediaProjection = mediaProjection;
                            // The listener gets this service so recorder callbacks can act on its
                            // state.
                            builder.listener = new RecorderStatusListener(this);
                            recorder = new ScreenRecorder(builder);
                        }

                        // Any exception from starting ends in the catch, which shows the failure
                        // toast, undoes isRecording, stops the projection, drops the recorder and
                        // stops the service.
                        try {
                            recorder.start();

                            if (isServiceBound) {
                                // State 2 is reported only after start() returns without throwing.
                                floatingControl.updateRecordState(2);
                            }

                            // isTimerRunning is set after a successful start, so the timer loop
                            // and the stop action only take effect for recordings that actually
                            // began.
                            isTimerRunning = true;

                            // THREAD_POOL_EXECUTOR lets the long-running timer loop run alongside
                            // other AsyncTasks instead of blocking the default serial executor.
                            new ElapsedTimeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            long delay;

                            // The time-limit setting picks the launcher delay in milliseconds: 0
                            // gives 1, 2 gives 5, 3 gives 7, 4 gives 10, and 1, 5 or any other
                            // value gives 3.
                            switch (AppUtils.getTimeLimit(RecorderService.this)) {
                                case 0:
                                    delay = 1L;
                                    break;
                                case 1:
                                case 5:
                                default:
                                    delay = 3L;
                                    break;
                                case 2:
                                    delay = 5L;
                                    break;
                                case 3:
                                    delay = 7L;
                                    break;
                                case 4:
                                    delay = 10L;
                                    break;
                            }

                            scheduler.schedule(new OverActivityLauncher(this), delay, TimeUnit.MILLISECONDS);
                            RecorderUtils.vibrate(this, 200L);
                        } catch (Exception exception) {
                            Toast.makeText(
                                    RecorderService.this,
                                    R.string.recording_failed_toast,
                                    Toast.LENGTH_SHORT
                            ).show();
                            // The projection is stopped but the field isn't nulled; stopSelf then
                            // leads to onDestroy, which clears the remaining flags.
                            isRecording = false;
                            if (mediaProjection != null) {
                                mediaProjection.stop();
                            }
                            recorder = null;
                            stopSelf();
                        }

                        // This check also runs after the catch, so the camera overlay is shown
                        // whenever the setting is on and the floating service exists.
                        if (AppUtils.isCameraButtonEnabled(this) && FloatingControlService.getInstance() != null) {
                            FloatingControlService.getInstance().showCamera();
                        }

                    } else {
                        Toast.makeText(this, R.string.screenrecording_already_active_toast, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "action.stoprecording":
                    // isTimerRunning stays set while paused, so a paused recording can be stopped
                    // too. finishRecording clears it, so a second stop is ignored.
                    if (isTimerRunning) {
                        finishRecording();

                        if (AppUtils.isCameraButtonEnabled(this) && FloatingControlService.getInstance() != null) {
                            // The camera is hidden only when a stop was actually taken, inside the
                            // isTimerRunning check.
                            FloatingControlService.getInstance().hideCamera();
                        }
                    }
                    break;
                case "action.resumerecording":
                    // Resume and pause each do their own guard checks, so repeated actions are
                    // no-ops.
                    resumeRecording();
                    break;
                case "action.pauserecording":
                    pauseRecording();
                    break;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // arrives with a null intent, which the first check ignores.
        return START_STICKY;
    }

    /**
     * The timer loop's condition: set on a successful start, cleared by finishRecording and
     * onDestroy, and left set while paused.
     */
    public boolean isTimerRunning = false;
    /**
     * Counts whole seconds of unpaused recording; onPostExecute resets it to 0 once the loop ends.
     */
    public int elapsedSeconds = 0;

    /**
     * An inner class, so it reads and writes the service's flags and counter directly from its
     * background thread.
     */
    public class ElapsedTimeTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Posted once from the background thread, before the first tick.
            EventBus.getInstance().post(new ControlsHideEvent());

            // Each pass adds a second only while recording, then sleeps and publishes, so while
            // paused the same value keeps being published and the shown time holds still.
            while (isTimerRunning) {
                if (isRecording) {
                    elapsedSeconds++;
                }

                try {
                    // The counter rises before the sleep, so the first update, about a second
                    // after start, shows 1 second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // publishProgress hands the value to onProgressUpdate on the main thread.
                publishProgress(elapsedSeconds);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread once isTimerRunning is false: it reports that recording has
            // stopped and clears the counter for the next run.
            super.onPostExecute(aVoid);
            EventBus.getInstance().post(new RecordingStateEvent(false));
            elapsedSeconds = 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The count goes through a string and a float and is truncated back to whole seconds;
            // the "00" pattern pads each part to two digits.
            String value = String.valueOf(values[0]);
            DecimalFormat format = new DecimalFormat("00");
            String timerValue = "00:00";
            float totalSeconds;
            try {
                totalSeconds = Float.parseFloat(value);
                totalSeconds = (int) totalSeconds;
                // Zero keeps the "00:00" default, and an exception in parsing or formatting also
                // leaves it, since the catch is empty.
                if (totalSeconds != 0) {

                    if (totalSeconds < 60) {
                        // Under a minute only seconds are shown, for example 45 becomes "00:45".
                        timerValue = "00:" + format.format(totalSeconds);
                    } else {
                        // For example 75 seconds gives 1 minute and 15 seconds, shown as "01:15";
                        // 3725 seconds gives 62 minutes, which the next branch splits into
                        // "01:02:05".
                        int totalMinutes = (int) totalSeconds / 60;
                        int seconds = (int) totalSeconds % 60;
                        if (totalMinutes < 60) {
                            timerValue = format.format(totalMinutes) + ":" + format.format(seconds);
                        } else {
                            int hours = totalMinutes / 60;
                            int minutes = totalMinutes % 60;
                            timerValue = format.format(hours) + ":" + format.format(minutes) + ":" + format.format(seconds);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // A TimerEvent is posted on every tick, including while paused, carrying either the
            // formatted time or "00:00".
            EventBus.getInstance().post(new TimerEvent(timerValue));
        }
    }
}
