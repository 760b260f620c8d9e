/*
 * Keeps a full-screen translucent overlay window on screen for as long as the service exists.
 * onCreate inflates the layout, adds it to the window manager and attaches a click listener built
 * with this service, and onDestroy takes the window off again. The service cannot be bound, and
 * onTouch and onClick do no work of their own.
 */
package com.velvania.irecorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvania.app.iscreenrecorder.R;

import app.recorder.task.BlurCloseListener;

public class BlurService extends Service implements View.OnTouchListener, View.OnClickListener {
    public ConstraintLayout blurLayout;
    public WindowManager  windowManager;
    public WindowManager.LayoutParams layoutParams;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // overlay is not restored automatically.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        this.windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the size comes only from the window layout params below.
        this.blurLayout = (ConstraintLayout) inflater.inflate(R.layout.layout_main_blur, null);

        // Below API 26 overlay windows use TYPE_PHONE; from API 26 they must use
        // TYPE_APPLICATION_OVERLAY. Both branches fill the screen, take no key focus and use a
        // translucent pixel format.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        this.windowManager.addView(this.blurLayout, this.layoutParams);
        this.blurLayout.setOnClickListener(new BlurCloseListener(this));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The null checks skip removal when onCreate failed before the view was added.
        if (this.windowManager != null && this.blurLayout != null) {
            this.windowManager.removeView(this.blurLayout);
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch delivered to this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
    }
}
