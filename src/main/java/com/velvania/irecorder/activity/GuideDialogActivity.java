/*
 * Shows a small window that tells the user to find this app in a settings list and animates a hand
 * flicking a switch to show what to do. The window sits at the bottom, a little narrower than the
 * screen, and lets touches outside it reach whatever is behind. A single-thread executor fires
 * every 2500 ms and posts the animation start to the main Handler; the animation listener unchecks
 * the switch at start and checks it at end. The screen closes itself after 8 seconds, on a tap on
 * the close area, or when a CloseEvent arrives on EventBus.
 */
package com.velvania.irecorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.screen.recorder.model.CloseEvent;
import app.recorder.AppUtils;

import com.velvania.app.iscreenrecorder.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GuideDialogActivity extends AppCompatActivity {

    public TextView messageView;
    public SwitchCompat lockerSwitch;
    public ImageView handImage;
    public TranslateAnimation handAnimation;
    public ScheduledExecutorService animationExecutor;
    public Handler handler = new Handler();
    public Runnable finishRunnable = new FinishRunnable();

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a CloseEvent can close the guide from
        // anywhere while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_dialog);
        lockerSwitch = findViewById(R.id.switch_locker);
        RelativeLayout closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new CloseClickListener());
        getIntent().getStringExtra("from");
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        WindowManager mgr = (WindowManager) getSystemService(WINDOW_SERVICE);

        Display d = mgr.getDefaultDisplay();
        int width = d == null ? -1 : d.getWidth();
        // Width is the screen width minus AppUtils.dpToPx(18, this), leaving a side margin, and
        // the height wraps the content.
        params.width = width - AppUtils.dpToPx(18, this);

        getWindow().setLayout(params.width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(params);
        // FLAG_NOT_TOUCH_MODAL sends touches outside this window to the windows behind it instead
        // of consuming them.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        messageView = findViewById(R.id.id_dialog_msg);
        String message = getResources().getString(R.string.find_app_to_give_permission);
        // If formatting throws, the raw resource text is shown instead.
        try {
            message = String.format(message, getAppLabel(this));
        } catch (Exception ignore) {
        }
        messageView.setText(message);

        handImage = findViewById(R.id.id_hand_image);
        TextView textTurnLockerView = findViewById(R.id.text_turn_locker);

        textTurnLockerView.setText(getAppLabel(GuideDialogActivity.this));

        Locale locale = Locale.getDefault();
        int offsetWidth;
        // the hand moves the other way for right-to-left layouts
        if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
            offsetWidth = AppUtils.dpToPx(-20, this);
        } else {
            offsetWidth = AppUtils.dpToPx(20, this);
        }

        // Slides the hand horizontally from its place to offsetWidth; setFillAfter keeps it at the
        // end point until the next start snaps it back.
        handAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, offsetWidth,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f);
        handAnimation.setDuration(800);
        handAnimation.setFillAfter(true);
        handAnimation.setAnimationListener(new AnimationEndListener());

        animationExecutor = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay of 2500 ms measured from the end of each quick run, starts land near
        // 0, 2500, 5000 and 7500 ms, so the hand moves about four times before the 8000 ms finish.
        animationExecutor.scheduleWithFixedDelay(
                new AnimationScheduler(),
                0,
                2500,
                TimeUnit.MILLISECONDS
        );

        handler.postDelayed(finishRunnable, 8000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Shutdown stops new runs; nulling handAnimation makes any AnimationStarter already posted
        // to the handler skip, since it checks for null.
        if (animationExecutor != null) {
            animationExecutor.shutdown();
        }
        if (handImage != null) {
            handImage.clearAnimation();
            handAnimation = null;
        }
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
        }
    }

    /**
     * get app name
     */
    public static String getAppLabel(Context context) {
        // Returns null if anything fails, including an app whose label is a literal string, where
        // labelRes is 0 and getString throws.
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            int labelRes = info.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Subscribe
    public void onEvent(CloseEvent event) {
        finish();
    }

    public class AnimationEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Unchecking at start and checking at end makes the switch look as if the hand just
            // turned it on.
            lockerSwitch.setChecked(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            lockerSwitch.setChecked(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public class AnimationScheduler implements Runnable {

        @Override
        public void run() {
            // The executor thread must not touch views, so the start is posted to the handler
            // created on the main thread.
            handler.post(new AnimationStarter());
        }

        public class AnimationStarter implements Runnable {

            @Override
            public void run() {
                if (handImage != null && handAnimation != null) {
                    handImage.startAnimation(handAnimation);
                }
            }
        }
    }

    public class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    public class FinishRunnable implements Runnable {

        @Override
        public void run() {
            finish();
        }
    }
}
