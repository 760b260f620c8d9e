/*
 * Shows a small floating button over other apps, along with a hidden drop target at the bottom
 * centre that lets the user remove it. The touch listener handles each gesture. A tap starts
 * BrushService. A drag moves the button, shows the target and vibrates on entering it. Release
 * either stops the service or snaps the button to the nearer side edge. The shared handler runs
 * snapToEdge two seconds after the last interaction, halving the opacity and pinning the button to
 * an edge. A broadcast receiver hides or shows the button through a "capture" extra, and onDestroy
 * removes both windows and unregisters the receiver.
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
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvania.app.iscreenrecorder.R;

public class FloatingControlBrushService extends Service implements View.OnClickListener {
    public WindowManager windowManager;
    public final IBinder binder = new LocalBinder();
    public LinearLayout floatLayout;

    public WindowManager.LayoutParams floatParams;
    public int screenHeight;
    public int screenWidth;

    public GestureDetector gestureDetector;
    public View removeOverlay; // drop target for removing the floating button
    /**
     * Written on each ACTION_MOVE and read on ACTION_UP to decide whether the button is dropped on
     * the remove target.
     */
    public boolean isOverRemoveArea = false;
    /**
     * Created during construction, so it posts to the main thread's looper, where all touch
     * handling also runs.
     */
    public final Handler handler = new Handler();

    /**
     * Reused buffers for getLocationOnScreen, so move events do not allocate arrays.
     */
    public final int[] floatLocation = {0, 0};
    public final int[] removeLocation = {0, 0};
    public SharedPreferences preferences;
    public Vibrator vibrator;

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Bundle.getInt returns 0 for a missing key, so any extras without "capture" also hide
            // the button. Values other than 0 and 1 leave it unchanged.
            if (intent.getExtras() != null && intent.getExtras().getInt("capture") == 0) {
                FloatingControlBrushService.this.floatLayout.setVisibility(View.INVISIBLE);
            } else if (intent.getExtras() != null && intent.getExtras().getInt("capture") == 1) {
                FloatingControlBrushService.this.floatLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Compares the distance to the left edge (x) with the distance to the right edge (screenWidth
     * - x). With width 1080, x = 400 gives 400 < 680 and snaps to 0, while x = 700 gives 700 <
     * 380, which is false, and snaps to 1080.
     */
    public final Runnable snapToEdge = new Runnable() {
        public void run() {
            FloatingControlBrushService.this.floatLayout.setAlpha(0.5f);
            WindowManager.LayoutParams params = FloatingControlBrushService.this.floatParams;
            if (params.x < FloatingControlBrushService.this.screenWidth - params.x) {
                params.x = 0;
            } else {
                params.x = FloatingControlBrushService.this.screenWidth;
            }
            // updateViewLayout throws when the view is not attached; the exception is swallowed so
            // a late delayed run does nothing.
            try {
                FloatingControlBrushService.this.windowManager.updateViewLayout(FloatingControlBrushService.this.floatLayout, params);
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * The returned LocalBinder adds nothing to Binder, so clients gain no access to the service.
     */
    public IBinder onBind(Intent intent) {
        Log.d("SCREENRECORDER_LOG", "Binding successful!");
        return binder;
    }

    public class LocalBinder extends Binder {
    }

    public void onClick(View view) {
        view.getId();
        String vibrateKey = getString(R.string.preference_vibrate_key);
        // Vibrates for 100 ms unless the vibrate preference is stored as false; a missing value
        // counts as true.
        if (getSharedPreferences("screen_record", Context.MODE_PRIVATE).getBoolean(vibrateKey, true)) {
            @SuppressLint("WrongConstant") Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(100L);
        }
    }

    public void onCreate() {
        super.onCreate();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        preferences = getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        floatLayout = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_floatbutton_control_brush, null);
        ImageView icon = floatLayout.findViewById(R.id.imgIcon);

        // The remove target is added now but stays GONE until a drag begins.
        removeOverlay = LayoutInflater.from(this).inflate(R.layout.overlay_remove_view, null);
        removeOverlay.setVisibility(View.GONE);
        WindowManager.LayoutParams removeParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                        WindowManager.LayoutParams.TYPE_PHONE :
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
        );
        removeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // With BOTTOM gravity, y is an offset up from the bottom edge.
        removeParams.y = 56;
        windowManager.addView(removeOverlay, removeParams);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            floatParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            floatParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // TOP|START gravity makes x and y offsets from the top-left corner. The button starts at
        // the right edge and a quarter of the way down; a height of 2400 gives y = 600.
        floatParams.gravity = Gravity.TOP | Gravity.START;
        floatParams.x = screenWidth;
        floatParams.y = screenHeight / 4;

        // Only onSingleTapUp returns true, so onTouchEvent reports true on the up event of a tap
        // and false for drags.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true; // Return true to indicate the event was handled
            }
        });

        floatLayout.setOnTouchListener(new View.OnTouchListener() {
            boolean isTouching = false;
            boolean wasOverRemoveArea = false;
            // Aliases floatParams, so drag changes land in the same object that snapToEdge and
            // ACTION_UP read.
            private final WindowManager.LayoutParams params = floatParams;
            private int startX;
            private int startY;
            private float downRawX;
            private float downRawY;

            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch cancels the pending snap, so the button does not jump mid-gesture.
                handler.removeCallbacks(snapToEdge);
                boolean singleTap = gestureDetector.onTouchEvent(motionEvent);
                // A tap returns here before the ACTION_UP branch, so it never snaps immediately or
                // checks the remove target. Instead it reschedules the snap for two seconds later.
                if (singleTap) {
                    removeOverlay.setVisibility(View.GONE);
                    handler.removeCallbacks(snapToEdge);
                    handler.postDelayed(snapToEdge, 2000L);
                    startService(new Intent(FloatingControlBrushService.this, BrushService.class));
                    return false;
                }
                int action = motionEvent.getAction();
                // Restores full opacity and records the window position and raw finger position as
                // the drag origin.
                if (action == MotionEvent.ACTION_DOWN) {
                    FloatingControlBrushService.this.floatLayout.setAlpha(1.0f);
                    startX = params.x;
                    startY = params.y;
                    downRawX = motionEvent.getRawX();
                    downRawY = motionEvent.getRawY();
                    isTouching = true; // set touching

                } else if (action == MotionEvent.ACTION_UP) {
                    isTouching = false;
                    WindowManager.LayoutParams snapParams = FloatingControlBrushService.this.floatParams;
                    if (snapParams.x < FloatingControlBrushService.this.screenWidth - snapParams.x) {
                        snapParams.x = 0;
                    } else {
                        // Snapping right subtracts the button width so it sits flush. With width
                        // 1080, a 150-pixel button and x = 700, x becomes 930.
                        snapParams.x = FloatingControlBrushService.this.screenWidth - FloatingControlBrushService.this.floatLayout.getWidth();
                    }

                    // Dropped on the target: the brush tool flag is stored as false and the
                    // service stops, and onDestroy then removes the windows. Otherwise the snapped
                    // position is applied and the fade is rescheduled.
                    if (FloatingControlBrushService.this.isOverRemoveArea) {
                        FloatingControlBrushService.this.preferences.edit().putBoolean("tools_brush", false).apply();
                        FloatingControlBrushService.this.stopSelf();

                    } else {
                        FloatingControlBrushService.this.windowManager.updateViewLayout(FloatingControlBrushService.this.floatLayout, FloatingControlBrushService.this.floatParams);
                        FloatingControlBrushService.this.handler.postDelayed(FloatingControlBrushService.this.snapToEdge, 2000L);
                    }
                    FloatingControlBrushService.this.removeOverlay.setVisibility(View.GONE);

                } else if (action == MotionEvent.ACTION_MOVE) {
                    // button move
                    params.x = startX + (int) (motionEvent.getRawX() - downRawX);
                    // The new position is the start position plus finger travel in raw screen
                    // coordinates. These stay stable while the view moves; starting at x 900 with
                    // the finger going from 950 to 800 gives x 750.
                    params.y = startY + (int) (motionEvent.getRawY() - downRawY);
                    // isTouching is set on ACTION_DOWN, so the target appears only during a
                    // gesture that began with a down event.
                    if (isTouching) {
                        FloatingControlBrushService.this.removeOverlay.setVisibility(View.VISIBLE);
                    }
                    windowManager.updateViewLayout(floatLayout, params);

                    // Read after updateViewLayout so the overlap test uses positions from this
                    // move.
                    floatLayout.getLocationOnScreen(floatLocation);
                    removeOverlay.getLocationOnScreen(removeLocation);

                    // check floating button is inside clear area
                    int fx = floatLocation[0], fy = floatLocation[1];
                    int ox = removeLocation[0], oy = removeLocation[1];
                    int radius = removeOverlay.getWidth();
                    // The test checks whether the button's top-left corner lies within a square
                    // around the target's top-left corner, with a half-side equal to the target
                    // width. For ox = 500 and a width of 120, fx must be between 380 and 620.
                    isOverRemoveArea = (fx >= ox - radius && fx <= ox + radius && fy >= oy - radius && fy <= oy + radius);

                    // vibrate once when entering the remove area
                    if (FloatingControlBrushService.this.isOverRemoveArea) {
                        if (wasOverRemoveArea) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                // For older versions
                                FloatingControlBrushService.this.vibrator.vibrate(200);
                            } else {
                                // For API 26+ use VibrationEffect
                                FloatingControlBrushService.this.vibrator.vibrate(VibrationEffect.createOneShot(200, 255));
                            }
                        }
                        wasOverRemoveArea = false;
                    } else
                        wasOverRemoveArea = true;
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture only hides the target; the button stays where the drag
                    // left it.
                    FloatingControlBrushService.this.removeOverlay.setVisibility(View.GONE);
                }
                return false;
            }
        });


        if (windowManager != null && floatLayout != null) {
            windowManager.addView(floatLayout, floatParams);
        }

        // First fade-and-snap runs two seconds after the button appears.
        handler.postDelayed(snapToEdge, 2000L);

        // The receiver listens for the action string "acction screen shot"; onDestroy unregisters
        // it.
        registerReceiver(broadcastReceiver, new IntentFilter("acction screen shot"));
    }

    public void onDestroy() {
        // The pending snap is removed first so it cannot run against views that are about to be
        // removed.
        handler.removeCallbacks(snapToEdge);
        if (windowManager != null && floatLayout != null) {
            windowManager.removeView(floatLayout);
        }
        unregisterReceiver(broadcastReceiver);
        if (windowManager != null && removeOverlay != null) {
            windowManager.removeView(removeOverlay);
        }
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request brings a faded button back to full opacity.
        floatLayout.setAlpha(1.0F);
        return super.onStartCommand(intent, flags, startId);
    }
}
