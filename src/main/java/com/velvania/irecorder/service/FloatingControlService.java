/*
 * Runs as a foreground service that keeps a draggable overlay button on screen for starting,
 * pausing, resuming and stopping screen recordings, along with a countdown window, a
 * drag-to-remove target and an optional camera preview window. Commands reach it from four
 * sources: overlay taps through onClick, notification buttons through clickReceiver, start intents
 * through onStartCommand, and app events through onEvent from the app's EventBus. Recording work
 * is passed to RecorderService, RecorderActivity or ProjectionActivity by intent, and the replies
 * come back through onEvent and updateRecordState. Static flags such as recording, paused,
 * countdownRunning and controlsExpanded hold the shared state. setupViews must run before any
 * method that touches views, and onCreate calls it.
 */
package com.velvania.irecorder.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.activity.CameraPermissionActivity;
import com.velvania.irecorder.activity.MainActivity;
import com.velvania.irecorder.activity.ProjectionActivity;
import com.velvania.irecorder.activity.RecorderActivity;

import app.recorder.AppUtils;
import app.ui.callbacks.BaseActivity;
import app.screen.recorder.camera.CameraDragListener;
import app.screen.recorder.camera.CameraPreview;
import app.screen.recorder.camera.CameraSurfaceListener;
import app.screen.recorder.camera.FloatingCamera;
import app.screenshot.ScreenshotCapturer;
import app.screen.recorder.events.CollapseEvent;
import app.screen.recorder.events.ControlsHideEvent;
import app.screen.recorder.events.EventBus;
import app.screen.recorder.events.FloatingEventListener;
import app.screen.recorder.events.RecordingStateEvent;
import app.screen.recorder.events.ResetEvent;
import app.screen.recorder.events.TimerEvent;
import app.screen.recorder.state.CameraStateEvent;
import app.recorder.task.FloatingViewUpdateTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that setupViews can register this one object on every overlay
 * button. Implements FloatingEventListener so that onCreate can add it to the app EventBus
 * listener list.
 */
public class FloatingControlService extends Service implements View.OnClickListener, FloatingEventListener {
    /**
     * Set by onStartCommand on the first start and cleared at the top of onDestroy.
     */
    public static FloatingControlService instance;
    /**
     * Set to the live service by setupViews. The touch listener and showControls read
     * timeContainer's layout params through this field.
     */
    public static FloatingControlService current;
    /**
     * Static, and read only by the "com.velvania.action.capture" command, which passes it to a new
     * ScreenshotCapturer.
     */
    public static MediaProjection mediaProjection;
    /**
     * snappedTop and snappedBottom are worked out on each drag release. collapseToTime reads them
     * to choose the new y of the window.
     */
    public boolean snappedBottom = false;
    public boolean snappedTop = false;
    /**
     * Reused output buffer for getLocationOnScreen on the float button during drags, so no new
     * array is allocated on each move.
     */
    public final int[] viewLocation = {0, 0};
    /**
     * Starts true because setupViews places the button at x = 0. Each ACTION_UP rewrites it from
     * the snap side.
     */
    public static boolean snappedLeft = true;
    public boolean pendingStart = false;
    /**
     * Guards showCamera and hideCamera against running twice. The camera callback's onClosed
     * clears it and posts the new state.
     */
    public boolean cameraRunning = false;
    /**
     * Chooses the notification layout and the pause/resume buttons. It also stops the remove
     * target from showing while dragging. stopRecording and updateRecordState(4) clear it, and the
     * pause and resume taps set it.
     */
    public static boolean recording = false;
    public static boolean paused = false;
    /**
     * While true, onClick ignores every overlay tap. It is set only for a countdown longer than
     * zero seconds.
     */
    public static boolean countdownRunning = false;
    /**
     * Set by showControls and cleared by collapseToTime. While it is true, the touch listener
     * skips all drag handling.
     */
    public static boolean controlsExpanded = false;
    public final IBinder binder = new LocalBinder();
    public WindowManager windowManager;
    public WindowManager.LayoutParams mainParams;
    public GestureDetector gestureDetector;
    public int screenWidth;
    public int screenHeight;
    /**
     * Half the float button height minus half the time container height, measured after the first
     * layout. It stays 0 until then. It is the edge distance used to decide top and bottom
     * snapping.
     */
    public int centerY = 0;
    /**
     * Set only when removeFloatButton actually removes the window. collapseToTime returns at once
     * while it is set, and startCountdown rebuilds the overlay by calling setupViews.
     */
    public boolean floatButtonRemoved = false;

    /**
     * Written on every ACTION_MOVE and read on ACTION_UP. The last move before release decides
     * whether the button is removed.
     */
    public boolean overRemoveArea;
    public Vibrator vibrator;

    /**
     * Built with the creating thread's looper. Every runnable posted here touches views, so they
     * all run on that thread.
     */
    public final Handler handler = new Handler();
    public ScreenshotCapturer screenshotCapturer;

    /**
     * Last time text received from a TimerEvent. collapseToTime writes it back into timeText, and
     * stopRecording resets it to "00:00".
     */
    public String elapsedTimeBackup = "00:00";

    /**
     * Created in onCreate with a callback that shows a toast on error and, on close, clears
     * cameraRunning and posts the state. showCamera and hideCamera build and tear down its window.
     */
    public FloatingCamera cameraOverlay;
    public SharedPreferences prefs;



    /**
     * Returns current. When nothing has set it yet, it constructs a new object with new, and that
     * object's fields keep their default values.
     */
    public static FloatingControlService getInstance() {
        if (current == null) {
            current = new FloatingControlService();
        }
        return current;
    }

    @Override
    public void onEvent(Object event) {
        // Recording and reset events form one if/else chain. Hide and collapse events are tested
        // in separate ifs after the chain. A true RecordingStateEvent goes through the countdown,
        // and a false one stops at once.
        if (event instanceof RecordingStateEvent) {
            // This local hides the static recording field and only picks the branch. Neither
            // branch sets the static flag from it.
            boolean recording = ((RecordingStateEvent) event).recording;
            if (recording) {
                startCountdown();
            } else {
                stopRecording();
            }

        } else if (event instanceof TimerEvent) {
            elapsedTimeBackup = ((TimerEvent) event).time;
            // Also saved in elapsedTimeBackup so that a collapse, which rewrites timeText, shows
            // the latest time and not an older one.
            timeText.setText(elapsedTimeBackup);
        } else if (event instanceof ResetEvent) {
            iconView.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);
        }
        if (event instanceof ControlsHideEvent) {
            // Schedules an automatic collapse 2 s later. Earlier pending collapses are not removed
            // here.
            handler.postDelayed(hideControlsRunnable, 2000);
        }
        if (event instanceof CollapseEvent) {
            collapseToTime();
        }
    }

    /**
     * Folds the overlay back to the single time bubble. It stops BlurService, resets the icon and
     * controlsExpanded, and moves the window so the bubble stays where the centre of the expanded
     * layout was. Every step sits in one try block, so a failure such as removeView on a detached
     * window skips the rest and is only logged.
     */
    public final void collapseToTime() {
        try {
            // Once the window has been removed, none of the view or window calls below are valid,
            // so the method does nothing.
            if (floatButtonRemoved) return;

            stopService(new Intent(this, BlurService.class));

            iconView.setImageResource(R.drawable.ic_notification);
            controlsExpanded = false;

            timeText.setText(elapsedTimeBackup);
            timeContainer.setVisibility(View.INVISIBLE);

            // Heights are read before the panels are hidden, so they are the expanded layout's
            // heights. For example, with a layout height of 200 and a time container of 40: top
            // gives y = 100 - 20 = 80; bottom on a 2000 px screen gives y = 2000 - 120 = 1880;
            // otherwise y moves down by 80 from its current value.
            if (snappedTop) {
                mainParams.y = (floatButtonLayout.getHeight() / 2) - (timeContainer.getHeight() / 2);
                // Removing and re-adding the window applies the new mainParams. updateViewLayout
                // is not used here.
                windowManager.removeView(floatButtonLayout);
                windowManager.addView(floatButtonLayout, mainParams);

            } else if (snappedBottom) {
                mainParams.y = screenHeight - ((floatButtonLayout.getHeight() / 2) + (timeContainer.getHeight() / 2));
                windowManager.removeView(floatButtonLayout);
                windowManager.addView(floatButtonLayout, mainParams);
            } else {
                mainParams.y += (floatButtonLayout.getHeight() / 2) - (timeContainer.getHeight() / 2);
                windowManager.removeView(floatButtonLayout);
                windowManager.addView(floatButtonLayout, mainParams);
            }

            mainControls.setVisibility(View.GONE);
            recorderControls.setVisibility(View.GONE);

            mainControlsLeft.setVisibility(View.GONE);
            recorderControlsLeft.setVisibility(View.GONE);



            // The time container was made INVISIBLE before the window was re-added. It is shown
            // only after all four control panels are GONE.
            timeContainer.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks from the notification buttons. createClickIntent broadcasts them with the
     * button id in an extra. Ids that match no case, including the -1 default, still trigger the
     * close-dialogs broadcast at the end.
     */
    public BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final int id = intent.getIntExtra("recorder extra click button", -1);
            switch (id) {
                case R.id.notification_layout_main_container:
                    // Decides whether the app's main process is in the foreground. Only an entry
                    // with IMPORTANCE_FOREGROUND and a process name equal to the package name
                    // counts, and a null or empty process list counts as background.
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                    boolean isRunningForeGround = false;
                    if (runningProcesses != null && !runningProcesses.isEmpty()) {
                        String packageName = context.getPackageName();
                        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
                            if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    && runningProcess.processName.equals(packageName)) {
                                isRunningForeGround = true;
                                break;
                            }
                        }
                    }

                    if (isRunningForeGround) {
                        BaseActivity topActivity = null;

                        // The last entry in openActivities is taken as the top activity. MainActivity
                        // is launched only when that entry is missing or is some other activity.
                        if (!ScreenCaptureApplication.openActivities.isEmpty()) {
                            topActivity = ScreenCaptureApplication.openActivities.get(ScreenCaptureApplication.openActivities.size() - 1);
                        }

                        if (!(topActivity instanceof MainActivity)) {
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            AppUtils.launchIntent(context, mainIntent);
                        }
                    } else {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppUtils.launchIntent(context, mainIntent);
                    }
                    break;

                // Recording from the notification goes through RecorderActivity with its own
                // action, not straight to the countdown.
                case R.id.record:
                    Intent recordIntent = new Intent(context, RecorderActivity.class);
                    recordIntent.setAction("action.startrecording_from_notify");
                    recordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppUtils.launchIntent(context, recordIntent);
                    break;

                case R.id.capture:
                    startProjection(false);
                    break;

                // tools and tools_new behave the same: collapse the overlay, then start
                // ToolsService.
                case R.id.tools:
                    collapseToTime();
                    startService(new Intent(FloatingControlService.this, ToolsService.class));
                    break;

                case R.id.tools_new:
                    collapseToTime();
                    startService(new Intent(FloatingControlService.this, ToolsService.class));
                    break;

                // Runs the teardown in onDestroy first, then asks the system to stop the service
                // and remove the foreground notification. The system may call onDestroy again
                // after stopSelf.
                case R.id.close:
                    onDestroy();
                    stopSelf();
                    stopForeground(true);
                    break;

                // The pause, resume and stop buttons on the notification send their action to
                // RecorderActivity. The overlay buttons in onClick send theirs to RecorderService
                // directly.
                case R.id.pause_new: {
                    Intent pauseIntent = new Intent(context, RecorderActivity.class);
                    pauseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pauseIntent.setAction("action.pauserecording");
                    AppUtils.launchIntent(context, pauseIntent);
                }
                break;
                case R.id.resume_new: {
                    Intent resumeIntent = new Intent(context, RecorderActivity.class);
                    resumeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    resumeIntent.setAction("action.resumerecording");
                    AppUtils.launchIntent(context, resumeIntent);
                }
                break;


                case R.id.stop_new:
                    Intent stopIntent = new Intent(context, RecorderActivity.class);
                    stopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    stopIntent.setAction("action.stoprecording");
                    AppUtils.launchIntent(context, stopIntent);
                    break;
            }
            // Sent after every button, so the notification shade closes and whatever was launched
            // can be seen.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    };

    /**
     * Shows or hides the float button on "acction screen shot" broadcasts. An intent without
     * extras changes nothing.
     */
    public BroadcastReceiver captureVisibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if ((bundle != null)) {
                // getInt returns 0 for a missing key, so a bundle without "capture" hides the
                // button. Only the value 1 with the float button preference on shows it; every
                // other value hides it.
                int capture = intent.getExtras().getInt("capture");
                if (capture == 0) {
                    floatButtonLayout.setVisibility(View.GONE);
                } else if (capture == 1 && AppUtils.isFloatButtonEnabled(getApplicationContext())) {
                    floatButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    floatButtonLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Root of the float button window, added with mainParams. Every control below is found inside
     * it, and each has a right-hand copy and a copy with the "_left" id suffix that share one case
     * in onClick.
     */
    public LinearLayout floatButtonLayout;
    public ImageView stopButton;
    public ImageView screenshotButton;
    public ImageView recorderButton;
    public ImageView pauseButton;
    public ImageView resumeButton;
    public ImageView panelButton;
    public ImageView stopButtonLeft;
    public ImageView screenshotButtonLeft;
    public ImageView recorderButtonLeft;
    public ImageView pauseButtonLeft;
    public ImageView resumeButtonLeft;
    public ImageView panelButtonLeft;
    public ImageView toolsButton;
    public ImageView toolsButtonLeft;
    /**
     * recorderControls holds the stop, pause, resume and tools buttons, and mainControls holds
     * record, screenshot and panel. A single tap expands the overlay only when all four of these
     * panels are hidden.
     */
    public View recorderControls;
    public View recorderControlsLeft;
    public View mainControls;
    public View mainControlsLeft;
    public FrameLayout timeContainer;
    public ImageView iconView;
    /**
     * countdownText lives in timerLayout, a separate centred window added only while a countdown
     * runs.
     */
    public TextView timeText, countdownText;
    public ImageView toolsRecord, toolsRecordLeft;
    public LinearLayout timerLayout;

    // Overlay remove
    public View removeOverlay;
    /**
     * Bottom-centred params for the remove target, 56 px above the bottom edge, set in setupViews.
     */
    public WindowManager.LayoutParams removeParams;

    /**
     * Centred, non-focusable window params for the countdown overlay, built in setupViews.
     */
    public WindowManager.LayoutParams timerParams;

    /**
     * Starts a recording after the countdown delay stored in preferences. It first makes sure the
     * overlay exists and is collapsed, then hides the float button while counting.
     */
    public void startCountdown() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_tv);
        if (floatButtonRemoved) {
            setupViews();
        }
        collapseToTime();
        floatButtonLayout.setVisibility(View.GONE);
        int countdownSeconds;
        // The "count" preference defaults to "3", and "None" means no delay. Any other text goes
        // through Integer.parseInt, which throws NumberFormatException for non-numeric text; that
        // exception is not caught here.
        if (getApplicationContext().getSharedPreferences("screen_record", MODE_PRIVATE).getString("count", "3").equals("None")) {
            countdownSeconds = 0;
        } else {
            countdownSeconds = Integer.parseInt(getApplicationContext().getSharedPreferences("screen_record", Context.MODE_PRIVATE).getString("count", "3"));
        }

        // With no delay, recording starts at once. countdownRunning is never set, and the button
        // comes back at once if the float button preference is on.
        if (countdownSeconds == 0) {
            startRecording();
            if (AppUtils.isFloatButtonEnabled(getApplicationContext())) {
                floatButtonLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Set before the timer starts, so that overlay taps during the countdown are ignored
            // by onClick.
            countdownRunning = true;

            try {
                // If timerLayout is already attached, addView throws. The catch logs the error,
                // and the countdown still runs.
                if (windowManager != null && timerLayout != null) {
                    windowManager.addView(timerLayout, timerParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The timer runs for countdownSeconds + 1 seconds, 4000 ms with the default "3". Each
            // tick shows the whole seconds left, truncated by integer division, so 2999 ms shows
            // as "2".
            countdownText.setText((countdownSeconds + 1) + "");
            new CountDownTimer(1000 * (countdownSeconds + 1), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownText.setText(millisUntilFinished / 1000 + "");
                    // The scale animation restarts on every tick, so each new number pulses.
                    countdownText.startAnimation(animation);
                }

                @Override
                public void onFinish() {
                    countdownText.setText("");

                    // The timer window is removed before recording starts. The try covers the case
                    // where it was never added.
                    try {
                        if (windowManager != null && timerLayout != null) {
                            windowManager.removeView(timerLayout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    startRecording();
                    // Cleared only after startRecording, so onClick keeps ignoring taps until the
                    // recorder has been asked to start.
                    countdownRunning = false;

                    // When the float button preference is off, the button stays hidden after the
                    // countdown ends.
                    if (!AppUtils.isFloatButtonEnabled(getApplicationContext())) {
                        return;
                    }

                    floatButtonLayout.setVisibility(View.VISIBLE);
                }
            }.start();
        }

    }


    @Override
    public void onClick(View view) {
        // Every tap is dropped while a countdown runs, stop included.
        if (countdownRunning) return;
        switch (view.getId()) {
            case R.id.stop:
            case R.id.stop_left:
                stopRecording();
                break;

            case R.id.pause_left:
            case R.id.pause:
                // Starts blinking the time text 800 ms after pausing. Resume, stop and onDestroy
                // remove it.
                handler.postDelayed(blinkRunnable, 800L);
                // The flags are set here, before RecorderService confirms through
                // updateRecordState, so the notification and touch handling react at once.
                recording = true;
                paused = true;
                collapseToTime();
                // Pause and resume go straight to RecorderService with their actions, not through
                // RecorderActivity as the notification buttons do.
                Intent pauseIntent = new Intent(FloatingControlService.this, RecorderService.class);
                pauseIntent.setAction("action.pauserecording");
                startService(pauseIntent);
                break;
            case R.id.resume:
            case R.id.resume_left:
                // Stops the blinking started by pause. The alpha stays at whatever value the last
                // blink step left.
                handler.removeCallbacks(blinkRunnable);
                recording = true;
                paused = false;
                collapseToTime();
                Intent resumeIntent = new Intent(FloatingControlService.this, RecorderService.class);
                resumeIntent.setAction("action.resumerecording");
                startService(resumeIntent);
                break;
            case R.id.imgTools:
            case R.id.imgTools_left:
            case R.id.tools_record_left:
            case R.id.tools_record:
                collapseToTime();
                startService(new Intent(FloatingControlService.this, ToolsService.class));
                break;

            case R.id.panel_left:
            case R.id.panel: {
                // Opens MainActivity with the extra "action" set to "setting". CLEAR_TOP removes
                // any activities above an existing MainActivity.
                Intent intent = new Intent(FloatingControlService.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("action", "setting");
                AppUtils.launchIntent(FloatingControlService.this, intent);
                collapseToTime();
            }

            break;
            case R.id.recorder_left:
            case R.id.recorder: {
                // true asks ProjectionActivity for a recording; false, sent by the screenshot
                // paths, asks for a capture.
                startProjection(true);
                break;
            }

            case R.id.screenshot_left:
            case R.id.screenshot: {
                // The overlay screenshot button only brings MainActivity forward with no extras.
                // It does not call startProjection.
                Intent mainActivityIntent = new Intent(FloatingControlService.this, MainActivity.class);
                mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppUtils.launchIntent(FloatingControlService.this, mainActivityIntent);
                collapseToTime();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Toggles timeText between half and full opacity every 800 ms. It reposts itself, so it keeps
     * running until removeCallbacks is called by resume, stop, updateRecordState or onDestroy. The
     * exact float compare works because only the literals 0.5f and 1f are ever set.
     */
    public final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeText.getAlpha() == 0.5f) {
                timeText.setAlpha(1f);
            } else {
                timeText.setAlpha(0.5f);
            }
            handler.postDelayed(this, 800L);
        }
    };

    /**
     * Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK. The record flag is passed
     * on under the "CHOICE" extra.
     */
    public final void startProjection(Boolean record) {
        final Intent projectionIntent = new Intent(this, ProjectionActivity.class);
        projectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        projectionIntent.putExtra("CHOICE", record);
        startActivity(projectionIntent);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupViews() {
        current = FloatingControlService.this;
        floatButtonRemoved = false; // This is called to setup, so it's not removed

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        floatButtonLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_floatbutton, null);

        // A remove target left from an earlier setup is taken down before the new one is added.
        if (removeOverlay != null && removeOverlay.isAttachedToWindow()) {
            windowManager.removeView(removeOverlay);
        }
        removeOverlay = LayoutInflater.from(this).inflate(R.layout.overlay_remove_view, null);
        // Hidden until a drag starts. Its window is added here and removed in onDestroy.
        removeOverlay.setVisibility(View.GONE);
        try {
            // WRAP_CONTENT, non-focusable overlay windows. TYPE_APPLICATION_OVERLAY is required
            // from Android 8, and TYPE_PHONE is used before it.
            if (windowManager != null) {
                removeParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                );
                timerParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                );

                // Alignment
                removeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                removeParams.y = 56;

                windowManager.addView(removeOverlay, removeParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        timerLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_timer, null);
        countdownText = timerLayout.findViewById(R.id.txt_timer);
        recorderControls = floatButtonLayout.findViewById(R.id.controls_recorder);
        recorderControlsLeft = floatButtonLayout.findViewById(R.id.controls_recorder_left);
        mainControls = floatButtonLayout.findViewById(R.id.controls_main);
        mainControlsLeft = floatButtonLayout.findViewById(R.id.controls_main_left);
        timeContainer = floatButtonLayout.findViewById(R.id.layout_time);
        toolsButton = floatButtonLayout.findViewById(R.id.imgTools);
        toolsButtonLeft = floatButtonLayout.findViewById(R.id.imgTools_left);
        iconView = floatButtonLayout.findViewById(R.id.imgIcon);
        timeText = floatButtonLayout.findViewById(R.id.tv_time);

        // Posted so that it runs after the layout has been measured. Before that, both heights
        // read as 0. For example, with a layout height of 200 and a time container of 40, centerY
        // = 100 - 20 = 80.
        floatButtonLayout.post(new Runnable() {
            @Override
            public void run() {
                centerY = (floatButtonLayout.getHeight() / 2) - (timeContainer.getHeight() / 2);
            }
        });

        // All four panels start hidden, so the first tap finds them all not VISIBLE and expands
        // the overlay.
        mainControls.setVisibility(View.GONE);
        recorderControls.setVisibility(View.GONE);

        mainControlsLeft.setVisibility(View.GONE);
        recorderControlsLeft.setVisibility(View.GONE);

        stopButton = recorderControls.findViewById(R.id.stop);
        pauseButton = recorderControls.findViewById(R.id.pause);
        resumeButton = recorderControls.findViewById(R.id.resume);
        toolsRecord = recorderControls.findViewById(R.id.tools_record);
        stopButtonLeft = recorderControlsLeft.findViewById(R.id.stop_left);
        pauseButtonLeft = recorderControlsLeft.findViewById(R.id.pause_left);
        resumeButtonLeft = recorderControlsLeft.findViewById(R.id.resume_left);
        toolsRecordLeft = recorderControlsLeft.findViewById(R.id.tools_record_left);

        recorderButton = mainControls.findViewById(R.id.recorder);
        screenshotButton = mainControls.findViewById(R.id.screenshot);
        panelButton = mainControls.findViewById(R.id.panel);
        recorderButtonLeft = mainControlsLeft.findViewById(R.id.recorder_left);
        screenshotButtonLeft = mainControlsLeft.findViewById(R.id.screenshot_left);
        panelButtonLeft = mainControlsLeft.findViewById(R.id.panel_left);

        // Every button uses this service as its listener, and onClick tells them apart by view id.
        stopButton.setOnClickListener(this);
        toolsButton.setOnClickListener(this);
        toolsButtonLeft.setOnClickListener(this);
        stopButtonLeft.setOnClickListener(this);
        recorderButton.setOnClickListener(this);
        recorderButtonLeft.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
        screenshotButtonLeft.setOnClickListener(this);
        panelButton.setOnClickListener(this);
        panelButtonLeft.setOnClickListener(this);
        toolsRecord.setOnClickListener(this);
        toolsRecordLeft.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        pauseButtonLeft.setOnClickListener(this);
        resumeButton.setOnClickListener(this);
        resumeButtonLeft.setOnClickListener(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            mainParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE
                    , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        else
            mainParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);


        // Screen size is read once here. The snapping maths in the touch listener and in
        // hideControlsRunnable uses these stored values.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        mainParams.gravity = Gravity.START | Gravity.TOP;
        mainParams.x = 0;
        // Starts at the left edge, a quarter of the way down. For example, on a 2000 px tall
        // screen y = 500.
        mainParams.y = screenHeight / 4;

        // Timer overlay
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            timerParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            timerParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        }
        timerParams.gravity = Gravity.CENTER;


        // onSingleTapUp and onDoubleTap return true, so onTouchEvent returns true for a tap's up
        // event and for a double tap. Down and move events of a drag return false and reach the
        // drag code.
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });

        floatButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            int startX;
            int startY;
            float downRawX;
            float downRawY;
            boolean dragging = false;
            boolean readyToVibrate = false;
            // Holds the same LayoutParams object as mainParams, so changes made during a drag are
            // seen by collapseToTime and hideControlsRunnable.
            final WindowManager.LayoutParams params = mainParams;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Any touch cancels a pending automatic collapse. A new one is scheduled after
                    // a tap or a drop.
                    handler.removeCallbacks(hideControlsRunnable);

                    if (FloatingControlService.this.gestureDetector.onTouchEvent(event)) {
                        removeOverlay.setVisibility(View.GONE);
                        // Single tap
                        if (recorderControls.getVisibility() != View.VISIBLE &&
                                mainControls.getVisibility() != View.VISIBLE &&
                                recorderControlsLeft.getVisibility() != View.VISIBLE &&
                                mainControlsLeft.getVisibility() != View.VISIBLE) {
                            showControls(FloatingControlService.this);

                        } else {
                            collapseToTime();
                        }


                        // Start timer for collapse
                        handler.removeCallbacks(hideControlsRunnable);
                        handler.postDelayed(hideControlsRunnable, 2000);

                    } else {
                        // If buttons aren't showing
                        if (!controlsExpanded) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    // During a recording, touching the bubble turns the time
                                    // container into a 40 dp square with the time visible.
                                    if (recording) {
                                        timeContainer.setBackgroundResource(R.drawable.bg_time);
                                        ViewGroup.LayoutParams layoutParams = current.timeContainer.getLayoutParams();
                                        layoutParams.height = AppUtils.dpToPx(40.0F, FloatingControlService.this);
                                        layoutParams.width = AppUtils.dpToPx(40.0F, FloatingControlService.this);
                                        timeContainer.setLayoutParams(layoutParams);
                                        timeText.setVisibility(View.VISIBLE);
                                    }
                                    floatButtonLayout.setAlpha(1);
                                    // Saves the window origin and the finger's raw screen position
                                    // at touch-down. Moves are measured from here, not from the
                                    // previous move.
                                    startX = params.x;
                                    startY = params.y;
                                    downRawX = event.getRawX();
                                    downRawY = event.getRawY();
                                    dragging = true;
                                    break;
                                }

                                case MotionEvent.ACTION_MOVE: {
                                    // For example, a touch-down at raw (100, 900) with params at
                                    // (0, 500), followed by a move to (160, 950), gives params
                                    // (60, 550).
                                    params.x = startX + (int) (event.getRawX() - downRawX);
                                    params.y = startY + (int) (event.getRawY() - downRawY);
                                    // Show overlay only when moving
                                    if (dragging && !recording) {
                                        removeOverlay.setVisibility(View.VISIBLE);
                                    }


                                    windowManager.updateViewLayout(floatButtonLayout, params);
                                    floatButtonLayout.getLocationOnScreen(viewLocation);
                                    removeOverlay.getLocationOnScreen(removeLocation);
                                    int floatX = viewLocation[0];
                                    int floatY = viewLocation[1];
                                    int removeViewX = removeLocation[0];
                                    int removeViewY = removeLocation[1];
                                    // Tests whether the button's top-left corner lies within one
                                    // target width of the target's top-left on both axes. For
                                    // example, with a width of 120 and a target at (480, 1700), a
                                    // button at (400, 1650) counts, because 360 ≤ 400 ≤ 600 and
                                    // 1580 ≤ 1650 ≤ 1820.
                                    int threshold = removeOverlay.getWidth();
                                    // Check if the float is over the remove view
                                    overRemoveArea = floatX >= removeViewX - threshold && floatX <= removeViewX + threshold &&
                                            floatY >= removeViewY - threshold && floatY <= removeViewY + threshold;
                                    if (overRemoveArea) {
                                        // readyToVibrate becomes true only after a move outside
                                        // the target. The first move back inside vibrates once and
                                        // clears it, so the vibration does not repeat while the
                                        // finger stays inside.
                                        if (readyToVibrate) {
                                            floatButtonLayout.setY(removeOverlay.getY());
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                                vibrator.vibrate(200);
                                            } else {
                                                // 200 ms pulse at amplitude 255, the highest value
                                                // VibrationEffect accepts. Before Android 8, the
                                                // duration-only call is used.
                                                vibrator.vibrate(VibrationEffect.createOneShot(200, 255));
                                            }
                                        }
                                        readyToVibrate = false;
                                    } else {
                                        readyToVibrate = true;
                                    }
                                    break;
                                }
                                case MotionEvent.ACTION_CANCEL: {
                                    removeOverlay.setVisibility(View.GONE);
                                    break;
                                }
                                case MotionEvent.ACTION_UP: {
                                    // Snap!
                                    if (params.x < (screenWidth - params.x)) {
                                        params.x = 0;
                                        snappedLeft = true;
                                    } else {
                                        params.x = screenWidth - floatButtonLayout.getWidth();
                                        snappedLeft = false;
                                    }

                                    // For example, with centerY 80, a button height of 200 and a
                                    // 2000 px screen, y ≤ 80 snaps to the top and y ≥ 1720 snaps
                                    // to the bottom. collapseToTime uses these flags.
                                    snappedTop = params.y <= centerY;
                                    snappedBottom = params.y >= screenHeight - centerY - floatButtonLayout.getHeight();

                                    // A y above the top edge becomes 0. A y within one button
                                    // height of the bottom is set to screenHeight.
                                    if (params.y <= 0) params.y = 0;
                                    else if (params.y >= screenHeight - floatButtonLayout.getHeight())
                                        params.y = screenHeight;

                                    dragging = false;

                                    // Decided by the last ACTION_MOVE. A drop on the target
                                    // removes the window, and after that collapseToTime does
                                    // nothing until setupViews runs again.
                                    if (overRemoveArea) {
                                        // Remove the floating button
                                        removeFloatButton();
                                    } else {
                                        windowManager.updateViewLayout(floatButtonLayout, params);

                                        // Start timer for collapse
                                        handler.removeCallbacks(hideControlsRunnable);
                                        handler.postDelayed(hideControlsRunnable, 2000);
                                    }

                                    removeOverlay.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });

        try {
            if (windowManager != null && floatButtonLayout != null) {
                // The window is added even when the float button preference is off, only as GONE,
                // so that captureVisibilityReceiver and startCountdown can show it later.
                windowManager.addView(floatButtonLayout, mainParams);
            }

            if (!AppUtils.isFloatButtonEnabled(FloatingControlService.this)) {
                floatButtonLayout.setVisibility(View.GONE);
            } else {
                floatButtonLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * floatButtonRemoved is set only if removeView succeeds. A null window manager or a removeView
     * error leaves the flag as it was.
     */
    public void removeFloatButton() {
        try {
            if (windowManager != null && floatButtonLayout != null) {
                windowManager.removeView(floatButtonLayout);
                floatButtonRemoved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only swaps the icon for the time text and sends the start action. The recording flag is not
     * set here.
     */
    public final void startRecording() {

        timeText.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);

        Intent startIntent = new Intent(FloatingControlService.this, RecorderService.class);
        startIntent.setAction("action.startrecording");
        startService(startIntent);

    }

    /**
     * Applies recorder state codes. Pause and resume rebuild the notification so the matching
     * button shows. Stop clears the flags, cancels the blink and collapses without refreshing the
     * notification. Any other code is ignored.
     */
    public void updateRecordState(int state) {
        if (state == 3) {
            // Paused
            paused = true;
            showNotification();
        } else if (state == 2) {
            // Resumed
            paused = false;
            handler.removeCallbacks(blinkRunnable);
            showNotification();
        } else if (state == 4) {
            // Stopped
            recording = false;
            paused = false;
            handler.removeCallbacks(blinkRunnable);

            collapseToTime();
        }
    }

    /**
     * Builds the ongoing notification and calls startForeground with id 101. The layout depends on
     * recording and paused, so every call replaces the previous notification with the current
     * state.
     */
    public final void showNotification() {
        RemoteViews customNotificationView;

        if (recording) {
            customNotificationView = new RemoteViews(getPackageName(), R.layout.custom_notification_new_record);

            if (paused) {
                customNotificationView.setViewVisibility(R.id.pause_new, View.GONE);
                customNotificationView.setViewVisibility(R.id.resume_new, View.VISIBLE);
            } else {
                customNotificationView.setViewVisibility(R.id.pause_new, View.VISIBLE);
                customNotificationView.setViewVisibility(R.id.resume_new, View.GONE);
            }
        } else {
            customNotificationView = new RemoteViews(getPackageName(), R.layout.custom_notification_new);
        }


        // All nine click intents are attached whichever layout was chosen. Each one carries its
        // own view id back to clickReceiver.
        customNotificationView.setOnClickPendingIntent(R.id.notification_layout_main_container, createClickIntent(R.id.notification_layout_main_container));
        customNotificationView.setOnClickPendingIntent(R.id.record, createClickIntent(R.id.record));
        customNotificationView.setOnClickPendingIntent(R.id.capture, createClickIntent(R.id.capture));
        customNotificationView.setOnClickPendingIntent(R.id.tools, createClickIntent(R.id.tools));
        customNotificationView.setOnClickPendingIntent(R.id.close, createClickIntent(R.id.close));

        customNotificationView.setOnClickPendingIntent(R.id.pause_new, createClickIntent(R.id.pause_new));
        customNotificationView.setOnClickPendingIntent(R.id.resume_new, createClickIntent(R.id.resume_new));
        customNotificationView.setOnClickPendingIntent(R.id.stop_new, createClickIntent(R.id.stop_new));
        customNotificationView.setOnClickPendingIntent(R.id.tools_new, createClickIntent(R.id.tools_new));

        IntentFilter filter = new IntentFilter();
        filter.addAction("recorder acction click notification");

        // Called again on every refresh, so the receiver is unregistered first. When it is not yet
        // registered, the IllegalArgumentException is ignored.
        try {
            unregisterReceiver(clickReceiver);
        } catch (Exception ignored) {

        }

        registerAppReceiver(clickReceiver, filter);
        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "ScreenRecorder" has low importance with no vibration and no badge. It is
            // created on every call from Android 8 on, because notifications there need a channel.
            NotificationChannel notificationChannel = new NotificationChannel("ScreenRecorder",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            notification = new Notification.Builder(this, "ScreenRecorder")
                    .setOnlyAlertOnce(true)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setOnlyAlertOnce(true)
                    .build();
        }


        // The custom RemoteViews replace the builder's content, and the flags field is overwritten
        // with only FLAG_ONGOING_EVENT, so the notification cannot be swiped away.
        notification.contentView = customNotificationView;

        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_notification;
        notification.priority = Notification.PRIORITY_MIN;
        startForeground(101, notification);

    }

    /**
     * Wraps a notification click in a broadcast limited to this package. The view id is the
     * request code, so each button gets its own PendingIntent; extras alone would not tell two
     * PendingIntents apart. FLAG_IMMUTABLE is available from Android 6.
     */
    public PendingIntent createClickIntent(int id) {
        Intent click = new Intent("recorder acction click notification");
        click.setPackage(getPackageName());
        click.putExtra("recorder extra click button", id);
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getBroadcast(this, id, click, pendingFlags);
    }

    /**
     * From Android 13, passes RECEIVER_NOT_EXPORTED so the receiver gets only broadcasts from this
     * app. Older versions use the plain call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("SCREENRECORDER_LOG", "Binding successful!");

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        cameraOverlay = new FloatingCamera(this, new CameraPreview.CameraPreviewCallback() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(FloatingControlService.this, R.string.camera_not_working, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClosed() {
                cameraRunning = false;
                // Camera state goes out on the greenrobot EventBus, separate from the app's own
                // EventBus used for recording events.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraStateEvent(cameraRunning));
            }
        });

        vibrator = (Vibrator) getSystemService(FloatingControlService.VIBRATOR_SERVICE);

        EventBus eventBus = EventBus.getInstance();
        if (!eventBus.listeners.contains(this)) {
            eventBus.listeners.add(this);
        }

        prefs = getSharedPreferences("screen_record", MODE_PRIVATE);

        // Show the floating tools
        if (prefs.getBoolean("tools_brush", false)) {
            startService(new Intent(this, FloatingControlBrushService.class));
        }

        if (prefs.getBoolean("tools_capture", false)) {
            startService(new Intent(this, FloatingControlCaptureService.class));
        }

        prefs.getBoolean("tools_camera", false);

        setupViews();

        // Start timer for collapse
        handler.removeCallbacks(hideControlsRunnable);
        // The first automatic collapse runs 2 s after creation.
        handler.postDelayed(hideControlsRunnable, 2000);

        // Registered for the whole life of the service and unregistered in onDestroy.
        registerAppReceiver(captureVisibilityReceiver, new IntentFilter("acction screen shot"));
    }

    /**
     * Handles float button collapsing
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            collapseToTime();

            // Also check if the float button wasn't deactivated
            if (floatButtonLayout == null) return;

            // If all the buttons are shown, don't collapse
            if (recorderControls.getVisibility() == View.VISIBLE && mainControls.getVisibility() == View.VISIBLE && recorderControlsLeft.getVisibility() == View.VISIBLE && mainControlsLeft.getVisibility() == View.VISIBLE)
                return;

            iconView.setImageResource(R.drawable.ic_notification);
            floatButtonLayout.setAlpha(0.5f);

            // Get the current layout parameters
            WindowManager.LayoutParams params = mainParams;

            // Snap to the nearest horizontal edge
            if (params.x < screenWidth - params.x) {
                params.x = 0;
            } else {
                params.x = screenWidth;
            }

            try {
                // Update the view layout with the new parameters
                windowManager.updateViewLayout(floatButtonLayout, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onDestroy() {
        instance = null;

        try {
            // Posted while this service is still in the listener list, so its own onEvent also
            // resets the icon and time views.
            EventBus.getInstance().post(new ResetEvent());

            removeFloatButton();

            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(212);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(213);

            EventBus.getInstance().listeners.remove(this);
            handler.removeCallbacks(blinkRunnable);
            unregisterReceiver(captureVisibilityReceiver);
            unregisterReceiver(clickReceiver);

            if (windowManager != null && removeOverlay != null) {
                windowManager.removeView(removeOverlay);
            }

        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    /**
     * Returned by onBind. Its service field refers to the enclosing service.
     */
    public class LocalBinder extends Binder {
        public final FloatingControlService service = FloatingControlService.this;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (instance == null) {
            instance = this;
        }
        showNotification();
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "action.startrecording":
                    // Both the start and stop actions only collapse the overlay here. The recorder
                    // itself is driven elsewhere.
                    collapseToTime();
                    break;
                case "action.startrecording_from_notify":
                    startProjection(true);
                    break;
                case "action.stoprecording":
                    collapseToTime();
                    break;
                case "action.destroy":
                    // Besides its own teardown, it stops the brush and capture tool services and
                    // closes any camera window.
                    onDestroy();
                    stopSelf();
                    stopForeground(true);
                    stopService(new Intent(this, FloatingControlBrushService.class));
                    hideCamera();
                    stopService(new Intent(this, FloatingControlCaptureService.class));
                    break;
                case "com.velvania.action.startrecording":
                    // Unlike "action.startrecording", this action runs the full countdown and then
                    // starts RecorderService.
                    startCountdown();
                    break;
                case "action.screenshort":
                    startProjection(false);
                    break;


                case "com.velvania.action.capture":
                    // Uses whatever static mediaProjection is set at that moment, and replaces any
                    // earlier capturer.
                    screenshotCapturer = new ScreenshotCapturer(this, mediaProjection);
                    screenshotCapturer.startCapture();

                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Expands the overlay: starts BlurService, which collapseToTime later stops, marks the
     * controls expanded and shows the close icon. Which panels appear is left to
     * FloatingViewUpdateTask, posted through timeContainer so it runs on the main thread after
     * this method returns.
     */
    public static void showControls(FloatingControlService service) {
        Intent blurIntent = new Intent(service, BlurService.class);
        service.startService(blurIntent);
        controlsExpanded = true;

        // While recording, the bubble gets the 40 dp time style at full opacity, the same as on a
        // touch-down in the drag code.
        if (recording) {
            service.timeContainer.setBackgroundResource(R.drawable.bg_time);
            ViewGroup.LayoutParams layoutParams = current.timeContainer.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(40.0F, service);
            layoutParams.width = AppUtils.dpToPx(40.0F, service);
            service.timeContainer.setLayoutParams(layoutParams);
            service.timeText.setVisibility(View.VISIBLE);
            service.floatButtonLayout.setAlpha(1);
        }
        service.iconView.setImageResource(R.drawable.ic_close_brush);
        ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
        service.timeContainer.setVisibility(View.INVISIBLE);

        service.timeContainer.post(new FloatingViewUpdateTask(service, linearLayouts));
    }

    /**
     * Resets the time, the flags and the blink first, so the collapse and the later events see a
     * stopped recorder. Then it restores the bubble background and opacity and asks
     * RecorderService to stop.
     */
    public final void stopRecording() {
        elapsedTimeBackup = "00:00";
        recording = false;
        paused = false;
        handler.removeCallbacks(blinkRunnable);
        timeContainer.setBackgroundResource(R.drawable.bg_time);
        floatButtonLayout.setAlpha(1);

        collapseToTime();
        Intent intent = new Intent(FloatingControlService.this, RecorderService.class);
        intent.setAction("action.stoprecording");
        startService(intent);
    }

    /**
     * Adds the camera preview overlay once. On Android 11 and above it needs at least one open
     * activity; otherwise CameraPermissionActivity is opened instead.
     */
    public void showCamera() {
        if (cameraOverlay == null) {
            return;
        }

        if (cameraRunning) {
            // Return since there's a view
            return;
        }

        // From Android 11, an empty or null openActivities list counts as failure, and
        // CameraPermissionActivity is opened instead of the overlay.
        boolean fail = false;

        // Android 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean running = ScreenCaptureApplication.openActivities != null &&
                    ScreenCaptureApplication.openActivities.size() != 0;

            if (!running) {
                fail = true;
            }
        }

        if (fail) {
            Intent intent = new Intent(this, CameraPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        // Set before the window is built, so a second call returns early. If building fails, the
        // callback's onClosed sets it back to false.
        cameraRunning = true;
        FloatingCamera camera = cameraOverlay;
        try {
            camera.windowManager = (WindowManager) camera.context.getSystemService(WINDOW_SERVICE);
            // 24 dp converted to pixels. For example, at density 3.0 this is 72.
            camera.marginPx = (int) (camera.context.getResources().getDisplayMetrics().density * 24.0F);
            camera.container = new RelativeLayout(camera.context);
            camera.layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            camera.layoutParams.gravity = Gravity.START | Gravity.TOP;
            camera.preview = new CameraPreview(camera.context);
            camera.preview.setListener(new CameraSurfaceListener(camera));
            camera.container.addView(camera.preview);
            camera.windowManager.addView(camera.container, camera.layoutParams);
            camera.container.setOnTouchListener(new CameraDragListener(camera));
        } catch (Exception e) {
            if (camera.callback != null) {
                camera.callback.onError(e);
                camera.callback.onClosed();
            }
        }
        // Posted on success and on failure alike. After a failure, onClosed has already posted
        // false, and this line posts false again.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraStateEvent(cameraRunning));
    }


    /**
     * Closes the camera window. The flag is cleared and the state posted before teardown, so any
     * later call returns at once.
     */
    public void hideCamera() {
        if (cameraOverlay == null) {
            return;
        }

        if (!cameraRunning) return;

        cameraRunning = false;
        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraStateEvent(cameraRunning));
        FloatingCamera camera = cameraOverlay;
        CameraPreview preview = camera.preview;
        if (preview != null) {
            try {
                // The surface callback is removed before the camera is released, so the preview
                // gets no further surface events after release. If any step throws, the later
                // steps, removeView included, are skipped.
                preview.surfaceView.getHolder().removeCallback(preview);
                preview.releaseCamera();
                camera.windowManager.removeView(camera.container);
            } catch (Exception e) {
                e.printStackTrace();
                if (camera.callback != null) {
                    camera.callback.onError(e);
                }
            }
            // onClosed runs even after an error, so cameraRunning is cleared and the state is
            // posted again as false.
            if (camera.callback != null) {
                camera.callback.onClosed();
            }
        }
    }

    /**
     * Reused output buffer for the remove target's screen position, read on each drag move.
     */
    public final int[] removeLocation = {0, 0};

}
