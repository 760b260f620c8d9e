/*
 * A two-thumb range control that stores the thumbs as fractions and turns them into values only
 * through minValue and maxValue. refreshRange copies those bounds from absoluteMinValue and
 * absoluteMaxValue, so after the absolute fields change it must run before selected values are set
 * or read. On a touch, down picks a thumb, every event moves it, and release reports the range.
 * Clamping keeps the min thumb from passing the max thumb.
 */
package com.velvania.irecorder.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velvania.app.iscreenrecorder.R;

/**
 * Bar with two thumbs that select a range between absoluteMinValue and absoluteMaxValue (ms).
 * The listener hears the new range when a thumb is let go.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue);
    }

    /**
     * Read only by refreshRange; changing these alone does not move the bar.
     */
    public Number absoluteMinValue = 0L;
    public Number absoluteMaxValue = 100L;
    /** Selected thumbs as fractions 0..1 of the absolute range. */
    public double normalizedMin = 0d;
    /**
     * Kept with normalizedMin <= normalizedMax by every setter and by moveThumb.
     */
    public double normalizedMax = 1d;
    public OnRangeChangeListener listener;

    private double minValue = 0d;
    private double maxValue = 100d;
    /** 0 none, 1 the min thumb, 2 the max thumb. */
    private int pressedThumb = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final int activeColor;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 8 * context.getResources().getDisplayMetrics().density;
        activeColor = ContextCompat.getColor(context, R.color.colorAccent);
    }

    /** Takes absoluteMinValue and absoluteMaxValue over as the bar's bounds. */
    public void refreshRange() {
        minValue = absoluteMinValue.doubleValue();
        maxValue = absoluteMaxValue.doubleValue();
        invalidate();
    }

    public void setSelectedMinValue(Number value) {
        // Clamped to the current max thumb, so the order of calls matters. With thumbs at 0.2 and
        // 0.4, setting min to 0.6 and then max to 0.8 leaves min at 0.4; setting max first gives
        // 0.6 and 0.8.
        normalizedMin = Math.min(toNormalized(value.doubleValue()), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(Number value) {
        normalizedMax = Math.max(toNormalized(value.doubleValue()), normalizedMin);
        invalidate();
    }

    public Number getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public Number getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    private double toNormalized(double value) {
        // With an empty or inverted range every value maps to 0.
        if (maxValue <= minValue) {
            return 0d;
        }
        // With bounds 0..60,000 ms, the value 15,000 gives 0.25; values outside the bounds are
        // clamped.
        return Math.max(0d, Math.min(1d, (value - minValue) / (maxValue - minValue)));
    }

    private Long toValue(double normalized) {
        // Rounded to a whole Long; 0.25 of 0..60,000 gives 15,000.
        return Math.round(minValue + normalized * (maxValue - minValue));
    }

    private float toScreenX(double normalized) {
        // Inset by thumbRadius, so a thumb at 0 or 1 is drawn fully inside the view.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalizedX(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Before layout, or when the view is narrower than two radii, every touch maps to 0.
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three radii of height, capped by the parent unless the height is unconstrained.
        // The width always takes the spec size.
        int height = (int) (thumbRadius * 3);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float left = toScreenX(normalizedMin);
        float right = toScreenX(normalizedMax);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
        paint.setColor(activeColor);
        canvas.drawLine(left, centerY, right, centerY, paint);
        canvas.drawCircle(left, centerY, thumbRadius, paint);
        canvas.drawCircle(right, centerY, thumbRadius, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar declines every event, so the range cannot change by touch.
            return false;
        }
        double position = toNormalizedX(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one on the side of the touch.
                double toMin = Math.abs(position - normalizedMin);
                double toMax = Math.abs(position - normalizedMax);
                // With both thumbs at 0.5, a touch at 0.3 ties and lies left of min, so the min
                // thumb moves; a touch at 0.7 takes the max thumb.
                pressedThumb = toMin < toMax || (toMin == toMax && position < normalizedMin) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The taken thumb jumps to the touch point on down.
                moveThumb(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(position);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(position);
                // The listener is called only on release; on cancel it is not, although the thumbs
                // keep any moves made during the drag.
                pressedThumb = 0;
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(double position) {
        if (pressedThumb == 1) {
            normalizedMin = Math.min(position, normalizedMax);
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(position, normalizedMin);
        }
        invalidate();
    }
}
