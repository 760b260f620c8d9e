/*
 * Shows a full-screen overlay window that flashes and shrinks a just-taken screenshot, then either
 * fades it in place or slides it toward the top-left. show() builds a two-stage AnimatorSet. The
 * enter animator (FlashListener, ShrinkListener) flashes and shrinks the image; after a pause, the
 * exit animator (FadeScaleListener or PreviewMoveListener, plus HideViewsListener) removes it. All
 * the listeners read and write this object's public views and scaleRatio. ShutterStarter, posted
 * to the root view, plays the sound and starts the set, and CleanupListener removes the window and
 * calls back when the set ends.
 */
package app.screenshot;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.MediaActionSound;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.velvania.app.iscreenrecorder.R;

import app.sound.SoundPlayer;

public class GlobalScreenshotView {
    public SoundPlayer soundPlayer = null;
    public Bitmap bitmap;
    public final Context context;
    /**
     * Pixel size of a dimension resource; it feeds both scaleRatio and the sliding exit's target
     * offset.
     */
    public final float margin;
    /**
     * Margin as a fraction of the real screen width, added to every base scale. For example, a 10
     * px margin on a 1080 px wide screen gives about 0.009.
     */
    public final float scaleRatio;
    public final View rootView;
    public final WindowManager windowManager;
    public MediaActionSound shutterSound;
    public final ImageView backgroundView;
    public final ImageView screenshotView;
    public final ImageView flashView;
    public final WindowManager.LayoutParams layoutParams;
    public final DisplayMetrics displayMetrics;
    public final Display display;
    /**
     * Holds the set from the latest show() so the next call can end it first; ShutterStarter
     * starts whatever set is current when it runs.
     */
    public AnimatorSet animatorSet;
    public Callback callback;

    /**
     * The layout is inflated once here. The view is then added to the window manager on each show
     * and removed by CleanupListener, so one instance can run repeatedly.
     */
    public GlobalScreenshotView(Context context) {
        Resources resources = context.getResources();
        this.context = context;
        // SoundPlayer.instance is a shared static, created on first use and reused by later
        // overlays.
        if (SoundPlayer.instance == null) {
            SoundPlayer.instance = (new SoundPlayer(context));
        }
        this.soundPlayer = SoundPlayer.instance;
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.global_screenshot, null);
        backgroundView = (ImageView) rootView.findViewById(R.id.global_screenshot_background);
        screenshotView = (ImageView) rootView.findViewById(R.id.global_screenshot);
        flashView = (ImageView) rootView.findViewById(R.id.global_screenshot_flash);
        rootView.setFocusable(true);
        // Returning true consumes every touch on the overlay while it is shown.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Below Android O the window uses the system-alert type, and from O on the
        // application-overlay type. The only other difference is that the older branch also loads
        // a MediaActionSound shutter click.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
            this.layoutParams.setTitle("ScreenshotAnimation");
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.display = this.windowManager.getDefaultDisplay();
            this.displayMetrics = new DisplayMetrics();
            this.display.getRealMetrics(this.displayMetrics);
            this.margin = (float) resources.getDimensionPixelSize(R.dimen._5sdp);
            this.scaleRatio = this.margin / ((float) this.displayMetrics.widthPixels);
            this.shutterSound = new MediaActionSound();
            this.shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        } else {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
            this.layoutParams.setTitle("ScreenshotAnimation");
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.display = this.windowManager.getDefaultDisplay();
            this.displayMetrics = new DisplayMetrics();
            this.display.getRealMetrics(this.displayMetrics);
            this.margin = (float) resources.getDimensionPixelSize(R.dimen._5sdp);
            this.scaleRatio = this.margin / ((float) this.displayMetrics.widthPixels);
        }
    }

    /**
     * Starts one overlay run. The sliding exit is used only when movePreview and previewVisible
     * are both true; any other combination fades in place.
     */
    public void show(Bitmap bitmap, Callback callback, boolean movePreview, boolean previewVisible) {
        this.bitmap = bitmap;
        this.callback = callback;
        // A null bitmap ends the run at once: no window is added, and the callback, if set,
        // receives false.
        if (bitmap == null) {
            Callback currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onFinished(false);
                return;
            }
            return;
        }
        // Marking the bitmap opaque and calling prepareToDraw lets it be readied for drawing
        // before the animation begins.
        bitmap.setHasAlpha(false);
        this.bitmap.prepareToDraw();
        int widthPixels = this.displayMetrics.widthPixels;
        int heightPixels = this.displayMetrics.heightPixels;
        this.screenshotView.setImageBitmap(this.bitmap);
        this.rootView.requestFocus();
        // An earlier set is ended and stripped of listeners so that two sets never animate the
        // same views at once.
        AnimatorSet previousSet = this.animatorSet;
        if (previousSet != null) {
            previousSet.end();
            this.animatorSet.removeAllListeners();
        }
        this.windowManager.addView(this.rootView, this.layoutParams);
        Interpolator pulseInterpolator = new PulseInterpolator(this);
        Interpolator delayedInterpolator = new DelayedInterpolator(this);
        // Enter stage, 430 ms. With these interpolators the flash peaks and the shrink starts at
        // 0.302 × 430 ≈ 130 ms, and the flash is gone by 0.605 × 430 ≈ 260 ms.
        ValueAnimator enterAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        enterAnimator.setDuration(430);
        enterAnimator.addListener(new FlashListener(this));
        enterAnimator.addUpdateListener(new ShrinkListener(this, delayedInterpolator, pulseInterpolator));
        // The set plays this after the enter stage, plus a 500 ms delay. Its first frame (scale
        // scaleRatio + 0.725, background alpha 0.5) matches the enter stage's last, so the image
        // holds still during the pause.
        ValueAnimator exitAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        exitAnimator.setStartDelay(500);
        exitAnimator.addListener(new HideViewsListener(this));
        if (!movePreview || !previewVisible) {
            exitAnimator.setDuration(320);
            exitAnimator.addUpdateListener(new FadeScaleListener(this));
        } else {
            // The target offset is −0.55 of half the screen less the margins. On a 1080 × 2340
            // screen with a 10 px margin: halfWidth = 530 gives x = −291.5, and halfHeight = 1160
            // gives y = −638.
            float halfWidth = (((float) widthPixels) - (this.margin * 2.0f)) / 2.0f;
            float halfHeight = (((float) heightPixels) - (this.margin * 2.0f)) / 2.0f;
            exitAnimator.addUpdateListener(new PreviewMoveListener(this, new EaseOutInterpolator(this), new PointF(halfWidth * 0.45f + -halfWidth, halfHeight * 0.45f + -halfHeight)));
            exitAnimator.setDuration(430);
        }
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playSequentially(enterAnimator, exitAnimator);
        this.animatorSet.addListener(new CleanupListener(this));
        // View.post defers the start until the just-added root view is attached and its queue
        // runs.
        this.rootView.post(new ShutterStarter(this));
    }

    /**
     * Receives true once the set ends and the window is removed, or false when show() gets a null
     * bitmap.
     */
    public interface Callback {
        void onFinished(boolean success);
    }
}
