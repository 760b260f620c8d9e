/*
 * Shows a draggable floating button over other apps, together with a hidden drop target near the
 * bottom of the screen. A single tap asks FloatingControlService to take a screenshot unless it
 * reports recording. Dragging moves the window and reveals the drop target, and releasing the
 * button on that target turns the tool off and stops the service. Two seconds after a release, a
 * tap or creation, snapRunnable shrinks and dims the button and snaps it to the nearer side. A
 * broadcast hides or shows the button, and the touch listener, snapRunnable and onDestroy all
 * share controlParams and the handler.
 */
package com.velvania.irecorder.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvania.app.iscreenrecorder.R;

import app.recorder.AppUtils;

public class FloatingControlCaptureService extends Service  implements View.OnClickListener {
    /**
     * Declares no methods, so a bound client receives only a handle to the service.
     */
    public class ServiceBinder extends Binder {
    }

    public ImageView iconView;
    public WindowManager windowManager;
    public LinearLayout controlLayout;
    public WindowManager.LayoutParams controlParams;
    public GestureDetector gestureDetector;
    private static final String TAG = "SCREENRECORDER_LOG";
    /**
     * Pixel size of the default display, read once in onCreate and used for the start position,
     * the edge choice and the icon size.
     */
    public int screenWidth;
    public int screenHeight;
    public final IBinder binder = new FloatingControlCaptureService.ServiceBinder();
    /**
     * Bound to the looper of the thread that builds the service, the main thread for services, so
     * snapRunnable can change views directly.
     */
    public final Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Binding successful!");
        return binder;
    }
    @Override
    public void onClick(View v) {
        // The switch has no cases, so every click only vibrates; the vibrate setting defaults to
        // true when the key is absent.
        switch (v.getId()){
        }
        //vibrate
        String key = getString(R.string.preference_vibrate_key);
        boolean vibrate = getSharedPreferences("screen_record", Context.MODE_PRIVATE).getBoolean(key, true);
        if(vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
    }

    public View removeView;
    public Vibrator vibrator;
    public SharedPreferences prefs;
    @Override
    public void onCreate() {
        super.onCreate();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        prefs = AppUtils.getPreferences(getApplicationContext());
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        controlLayout = (LinearLayout) inflater.inflate(R.layout.layout_floatbutton_control_capture, null);
        iconView = controlLayout.findViewById(R.id.imgIcon);

        // Starts GONE and is made visible only while the button is being dragged.
        removeView = LayoutInflater.from(this).inflate(R.layout.overlay_remove_view, null);
        removeView.setVisibility(View.GONE);
        // TYPE_PHONE before Android O because TYPE_APPLICATION_OVERLAY exists only from API 26;
        // FLAG_NOT_FOCUSABLE leaves keys and focus with the app underneath.
        final WindowManager.LayoutParams removeParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                        WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        removeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // With BOTTOM gravity, y lifts the drop target 56 pixels above the bottom edge.
        removeParams.y = 56;
        windowManager.addView(removeView, removeParams);

        controlParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                        WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // With START and TOP gravity, x and y are offsets from the top-left corner; on a 1080x2340
        // screen the button starts at (1080, 1170), the right edge at mid-height.
        controlParams.gravity = Gravity.START | Gravity.TOP;
        controlParams.x = screenWidth;
        controlParams.y = screenHeight/2;

        // Claims only the single-tap-up event, and that true result sends a tap to the screenshot
        // branch below; every other event goes to the drag switch.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        controlLayout.setOnTouchListener(new View.OnTouchListener() {
            public int startX;
            public int startY;
            public float downRawX;
            public float downRawY;
            public boolean dragging = false;
            // Refers to the same object as controlParams, so drag moves, the release snap and
            // snapRunnable all edit one set of window parameters.
            public final WindowManager.LayoutParams touchParams = controlParams;
            public boolean wasOverRemoveArea = false;
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Cancels any pending shrink so the button stays full size and opaque while it is
                // touched.
                handler.removeCallbacks(snapRunnable);
                if(gestureDetector.onTouchEvent(event)){
                    removeView.setVisibility(View.GONE);
                    handler.removeCallbacks(snapRunnable);
                    handler.postDelayed(snapRunnable, 2000);

                    // A tap starts FloatingControlService with the screenshot action only while
                    // its static recording flag is false.
                    if(!FloatingControlService.recording){
                        Intent intent = new Intent(FloatingControlCaptureService.this, FloatingControlService.class);
                        intent.setAction("action.screenshort");
                        startService(intent);
                    }
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            iconView.getLayoutParams();
                            controlLayout.setAlpha(1f);
                            // Saves the window position and raw finger position at touch-down;
                            // MOVE offsets are measured from these.
                            startX = touchParams.x;
                            startY = touchParams.y;
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            dragging = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moves the window by the finger's raw delta; with down at raw (900,
                            // 1200) and window at (1000, 1170), a finger at (700, 1500) puts the
                            // window at (800, 1470).
                            touchParams.x = startX + (int) (event.getRawX() - downRawX);
                            touchParams.y = startY + (int) (event.getRawY() - downRawY);
                            if(dragging) removeView.setVisibility(View.VISIBLE);
                            windowManager.updateViewLayout(controlLayout, touchParams);
                            controlLayout.getLocationOnScreen(controlLocation);
                            removeView.getLocationOnScreen(removeLocation);
                            int controlX = controlLocation[0];
                            int controlY = controlLocation[1];
                            int removeX = removeLocation[0];
                            int removeY = removeLocation[1];
                            // The drop zone is a square reaching one remove-view width either side
                            // of its top-left corner; with the target at (500, 1800) and width
                            // 100, the button's corner must lie within x 400..600 and y
                            // 1700..1900.
                            int threshold = removeView.getWidth();
                            overRemoveArea = controlX >= removeX - threshold &&
                                    controlX <= removeX + threshold &&
                                    controlY >= removeY - threshold &&
                                    controlY <= removeY + threshold;
                            // Vibrates once, for 200 ms, when the button enters the zone after a
                            // move outside it; later moves inside reset wasOverRemoveArea to false
                            // so the buzz is not repeated, and the first move gets no buzz while
                            // the flag is still false.
                            if(overRemoveArea) {
                                if (wasOverRemoveArea) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                        vibrator.vibrate(200);
                                    } else {
                                        vibrator.vibrate(VibrationEffect.createOneShot(200, 255));
                                    }
                                }
                                wasOverRemoveArea = false;
                            }
                            else wasOverRemoveArea = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            dragging = false;

                            // Snaps to whichever side is nearer; on a 1080-pixel screen x = 400
                            // goes to 0, while x = 700 goes to 1080 minus the button's width.
                            if(controlParams.x < screenWidth - controlParams.x)
                                controlParams.x = 0;
                            else
                                controlParams.x = screenWidth - controlLayout.getWidth();

                            // Dropping on the target saves the tool as disabled and stops the
                            // service, and onDestroy then removes both overlay windows.
                            if (overRemoveArea) {
                                prefs.edit().putBoolean("tools_capture", false).apply();
                                stopSelf();
                            } else {
                                windowManager.updateViewLayout(controlLayout, controlParams);
                                handler.postDelayed(snapRunnable, 2000);
                            }
                            removeView.setVisibility(View.GONE);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            removeView.setVisibility(View.GONE);
                            break;
                    }
                }

                // Always returns false, so the touch is not marked as consumed by this listener.
                return false;
            }
        });

        if (windowManager != null && controlLayout != null)
            windowManager.addView(controlLayout, controlParams);

        // Schedules the first shrink two seconds after the button appears.
        handler.postDelayed(snapRunnable, 2000);

        // Must stay paired with the unregisterReceiver call in onDestroy, which would throw if
        // this registration had not happened.
        registerReceiver(captureReceiver, new IntentFilter("acction screen shot"));
    }

    @Override
    public void onDestroy() {
        // Cancels the pending shrink before the views are removed, so it cannot run against a
        // window that is gone.
        handler.removeCallbacks(snapRunnable);
        if (windowManager != null && controlLayout != null)
            windowManager.removeView(controlLayout);

        unregisterReceiver(captureReceiver);

        if (windowManager != null && removeView != null)
            windowManager.removeView(removeView);

        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        iconView.getLayoutParams();
        // Restores full opacity on each start command; the icon size set by snapRunnable is left
        // as it is.
        controlLayout.setAlpha(1f);
        return super.onStartCommand(intent, flags, startId);
    }

    public BroadcastReceiver captureReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Bundle.getInt returns 0 when "capture" is absent, so extras without that key hide
            // the button; values other than 0 and 1 are ignored.
            if (intent.getExtras() != null) {
                int value = intent.getExtras().getInt("capture");
                if(value == 0) {
                    controlLayout.setVisibility(View.INVISIBLE);
                } else if(value == 1) {
                    controlLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    // Screen locations of the control and of the remove view, refreshed while dragging
    public final int[] controlLocation = new int[]{0, 0};
    public final int[] removeLocation = new int[]{0, 0};
    public boolean overRemoveArea;

    // Runs after a delay: shrinks and dims the control and snaps it to the nearest side
    public final Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            // Sets a square icon a tenth of the shorter screen side; on a 1080x2340 screen that is
            // min(108, 234) = 108 pixels.
            params.height = Math.min(screenWidth/10,  screenHeight/10);
            params.width =  Math.min(screenWidth/10,  screenHeight/10);
            controlLayout.setAlpha(0.5f);
            iconView.setLayoutParams(params);

            // Deciding which side of the screen to snap to
            if(controlParams.x < screenWidth - controlParams.x)
                controlParams.x = 0;
            else
                controlParams.x = screenWidth;

            try {
                windowManager.updateViewLayout(controlLayout, controlParams);
            } catch (Exception e) {
                // View is probably already removed. Ignore
            }
        }
    };
}
