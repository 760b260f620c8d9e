/*
 * Shows a full-screen overlay of recording tools for as long as the service exists. onCreate
 * inflates the layout, restores the capture and brush switches from the "screen_record"
 * preferences, wires their listeners and the close button, and adds the view to the WindowManager.
 * onDestroy removes the view again, so stopping the service is what hides the overlay.
 */
package com.velvania.irecorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvania.app.iscreenrecorder.R;

import app.recorder.task.ToolsStopClickListener;
import app.recorder.task.BrushToggleListener;
import app.recorder.task.CaptureToggleListener;

public class ToolsService extends Service implements View.OnTouchListener, View.OnClickListener {
    public ConstraintLayout toolsView;

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public SharedPreferences prefs;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event passed to this listener.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand does no work. START_NOT_STICKY keeps the system from recreating the
        // service after it kills the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.toolsView = (ConstraintLayout) inflater.inflate(R.layout.layout_tools, null);
        AppCompatCheckBox capture = toolsView.findViewById(R.id.sw_capture);
        AppCompatCheckBox brush = toolsView.findViewById(R.id.sw_brush);
        prefs = getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        ImageView close = toolsView.findViewById(R.id.imv_close);
        // The close button is handled by ToolsStopClickListener, which receives this service.
        close.setOnClickListener(new ToolsStopClickListener(this));

        // The saved states are applied before the listeners are attached, so restoring them does
        // not fire the toggle listeners.
        boolean isCapture = prefs.getBoolean("tools_capture", false);
        capture.setChecked(isCapture);
        boolean isBrush = prefs.getBoolean("tools_brush", false);
        brush.setChecked(isBrush);
        capture.setOnCheckedChangeListener(new CaptureToggleListener(this));
        brush.setOnCheckedChangeListener(new BrushToggleListener(this));

        // Above API 25 only TYPE_APPLICATION_OVERLAY may be used for overlays. Older versions use
        // TYPE_PHONE.
        int windowType = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;

        // The window fills the screen and is translucent. FLAG_NOT_FOCUSABLE keeps key input away
        // from the overlay.
        this.layoutParams = new WindowManager.LayoutParams(
                                                WindowManager.LayoutParams.MATCH_PARENT,
                                                WindowManager.LayoutParams.MATCH_PARENT,
                                                windowType,
                                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                                PixelFormat.TRANSLUCENT
        );

        // attach view
        try {
            // addView can throw, for example when overlay permission has not been granted. The
            // error is only logged, and the service keeps running with no overlay.
            windowManager.addView(toolsView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // Both references are checked and removeView is wrapped, because removeView throws if the
        // view was never attached.
        if (windowManager != null && toolsView != null)
            try {
                windowManager.removeView(toolsView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // A click on the view with id imv_close stops the service, which removes the overlay
        // through onDestroy.
        switch (v.getId()) {
            case R.id.imv_close:
                stopSelf();
                break;
        }
    }
}
