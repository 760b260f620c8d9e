/*
 * Base for spinner drawables driven by value animators. Subclasses supply the animators and paint
 * each frame. start creates the animators on its first call, attaches the update listeners that
 * subclasses registered in the listeners map, and starts them; stop detaches those listeners and
 * ends the animators. Bounds are copied on every change so drawFrame can read the current size,
 * and draw hands the shared white, filled, anti-aliased paint to drawFrame.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("WeakerAccess")
public abstract class AnimatedSpinnerDrawable extends Drawable implements Animatable {
    public static final Rect EMPTY_BOUNDS = new Rect();
    public final Paint paint;
    /**
     * Kept after stop so that a later start can reattach each listener to its animator.
     */
    public final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();
    public boolean started;
    public int alpha = 255;
    /**
     * Starts as a shared empty Rect, so width reads 0 until the first bounds change.
     */
    public Rect bounds = EMPTY_BOUNDS;
    public ArrayList<ValueAnimator> animators;

    public AnimatedSpinnerDrawable() {
        this.paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

     public int getBoundsWidth() {
        return bounds.width();
    }

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, paint);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    /**
     * Reports the first animator's state only; an empty list, or none before start(), gives false.
     */
    @Override
    public boolean isRunning() {
        if (animators == null)
            return false;
        for (ValueAnimator anim : animators)
            return anim.isRunning();
        return false;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // no-op
    }

    @Override
    public void start() {
        // Animators are built once; later calls reuse the same list and listener map.
        if (!started) {
            animators = createAnimators();
            started = true;
        }
        if (animators == null)
            return;
        Iterator<ValueAnimator> iterator = animators.iterator();
        // Only the first animator is checked; if it has started, its listeners are already
        // attached, and adding them again would double every update.
        if (iterator.hasNext() && iterator.next().isStarted())
            return; // already started
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator anim = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = listeners.get(anim);
            if (updateListener != null) {
                anim.addUpdateListener(updateListener);
            }
            anim.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null)
            return;
        for (ValueAnimator anim : animators)
            if (anim != null && anim.isStarted()) {
                // Listeners are removed first, so the end value that end() applies is not passed
                // to them.
                anim.removeAllUpdateListeners();
                anim.end();
            }
    }

    public abstract void drawFrame(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();
}
