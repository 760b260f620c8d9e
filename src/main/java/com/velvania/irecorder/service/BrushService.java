/*
 * onCreate builds the drawing overlay and onDestroy removes it. The window is tied to the
 * service's life, not to the number of start commands. onCreate inflates the layout and links the
 * brush preview to the drawing view. It gives the drawing view's one BrushSettings to the pen,
 * show, eraser, size and colour listeners, selects the first colour, and adds the layout as a
 * full-screen translucent window. The close button stops the service.
 */
package com.velvania.irecorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;
import com.raed.drawingview.brushes.BrushSettings;
import com.velvania.app.iscreenrecorder.R;

import app.media.ui.ColorPickerAdapter;
import app.recorder.task.BrushHideListener;
import app.recorder.task.BrushModeListener;
import app.recorder.task.BrushResetListener;
import app.recorder.task.BrushSettingsCallback;
import app.recorder.task.BrushShowListener;
import app.recorder.task.BrushSizeSeekListener;
import app.recorder.task.UndoClickListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Full-screen overlay for drawing on the screen, started from the floating brush button. The tool
 * panel holds pen, eraser, undo, reset and hide buttons, the brush size bar and the colour list.
 */
public class BrushService extends Service implements View.OnClickListener {
    /**
     * Root view of the overlay window; the same object goes to addView and removeView.
     */
    public View brushLayout;
    public DrawingView drawingView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service can only be started.
        return null;
    }

    /**
     * A second start while the overlay is shown changes nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The overlay is built once per instance in onCreate. START_NOT_STICKY means the system
        // does not recreate the service, and so the overlay, after the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application's window manager, not tied to any activity.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent because it becomes the root of its own window.
        brushLayout = LayoutInflater.from(this).inflate(R.layout.layout_brush, null);
        drawingView = brushLayout.findViewById(R.id.drawing_view);
        drawingView.setUndoAndRedoEnable(true);
        BrushView brushView = brushLayout.findViewById(R.id.brush_view);
        // The brush preview takes its brush from the drawing view; the size bar listener gets
        // both.
        brushView.setDrawingView(drawingView);
        ConstraintLayout panel = brushLayout.findViewById(R.id.layout_brush_panel);
        BrushSettings brushSettings = drawingView.getBrushSettings();

        brushLayout.findViewById(R.id.imv_pen).setOnClickListener(new BrushShowListener(this, brushSettings, panel));
        // Pen and show use the same listener type with the same settings and panel.
        brushLayout.findViewById(R.id.imv_show).setOnClickListener(new BrushShowListener(this, brushSettings, panel));
        brushLayout.findViewById(R.id.imv_eraser).setOnClickListener(new BrushModeListener(this, brushSettings));
        brushLayout.findViewById(R.id.imv_hide).setOnClickListener(new BrushHideListener(this, panel));
        brushLayout.findViewById(R.id.imv_undo).setOnClickListener(new UndoClickListener(this));
        brushLayout.findViewById(R.id.imv_reset).setOnClickListener(new BrushResetListener(this));
        ImageView close = brushLayout.findViewById(R.id.imv_close);
        close.setOnClickListener(this);

        SeekBar sizeBar = brushLayout.findViewById(R.id.seek_brush_size);
        sizeBar.setOnSeekBarChangeListener(new BrushSizeSeekListener(this, brushSettings, brushView));

        // The first colour is selected at start, so the list shows which colour draws.
        ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE, Color.BLACK));
        ColorPickerAdapter adapter = new ColorPickerAdapter(this, colors, new BrushSettingsCallback(this, brushSettings));
        // The adapter's highlight and the brush colour start from the same value, so they agree.
        adapter.selectedColor = colors.get(0);
        brushSettings.setColor(adapter.selectedColor);
        RecyclerView colorList = brushLayout.findViewById(R.id.rv_colors);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(adapter);

        // TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE before. FLAG_NOT_FOCUSABLE keeps key
        // input with the app behind; every touch on the screen reaches the drawing.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // If addView fails, onDestroy still calls removeView, and the catch there absorbs the
        // resulting error.
        try {
            // addView throws without the overlay permission; the service then has no window.
            windowManager.addView(brushLayout, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Both fields are set in onCreate.
        if (windowManager != null && brushLayout != null) {
            try {
                windowManager.removeView(brushLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Stopping the service triggers onDestroy, which removes the overlay.
        if (v.getId() == R.id.imv_close) {
            stopSelf();
        }
    }
}
