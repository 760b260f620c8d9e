// Stand-in for com.xw.repo.BubbleSeekBar (BubbleSeekBar 3.x): a seek bar from min to max split into
// sections, with a track, a second track up to the thumb, and a thumb; it tells its listener the
// progress on change and on release. (The bubble over the thumb is not drawn.)
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bar from mMin to mMax with a thin track right of the thumb, a thicker second track left
 * of it, and a round thumb whose radius doubles while dragged. Both track ends are inset by that
 * dragging radius so the thumb fits. Touches go through seekTo, snapping to sections when set, and
 * report changes to the single listener, as config does with fromUser false.
 */
public class BubbleSeekBar extends View {
    private float mMin = 0;
    private float mMax = 100;
    private float mProgress = 0;
    private int mSectionCount = 10;
    private int mTrackColor = Color.LTGRAY;
    private int mSecondTrackColor = Color.BLUE;
    private int mThumbColor = Color.BLUE;
    private int mSectionTextColor = Color.LTGRAY;
    private int mSectionTextSize;
    private int mBubbleColor = Color.BLUE;
    private int mBubbleTextSize;
    private int mBubbleTextColor = Color.WHITE;
    private boolean mSeekStepSection;
    private boolean mTouchToSeek;

    private final float mTrackSize;
    private final float mSecondTrackSize;
    private final float mThumbRadius;
    private final float mThumbRadiusOnDragging;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDragging;
    private OnProgressChangedListener mProgressListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackSize = dp2px(2);
        mSecondTrackSize = mTrackSize + dp2px(2);
        mThumbRadius = mSecondTrackSize + dp2px(2);
        mThumbRadiusOnDragging = mThumbRadius * 2;
        mSectionTextSize = sp2px(14);
        mBubbleTextSize = sp2px(14);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return new BubbleConfigBuilder(this);
    }

    void copyConfigTo(BubbleConfigBuilder builder) {
        builder.min = mMin;
        builder.max = mMax;
        builder.progress = mProgress;
        builder.sectionCount = mSectionCount;
        builder.trackColor = mTrackColor;
        builder.secondTrackColor = mSecondTrackColor;
        builder.thumbColor = mThumbColor;
        builder.sectionTextColor = mSectionTextColor;
        builder.sectionTextSize = mSectionTextSize;
        builder.bubbleColor = mBubbleColor;
        builder.bubbleTextSize = mBubbleTextSize;
        builder.bubbleTextColor = mBubbleTextColor;
        builder.seekStepSection = mSeekStepSection;
        builder.touchToSeek = mTouchToSeek;
    }

    /**
     * Takes the builder's settings, redraws, and tells the listener the (unchanged by user) progress.
     */
    void config(BubbleConfigBuilder builder) {
        mMin = builder.min;
        mMax = builder.max;
        mSectionCount = Math.max(1, builder.sectionCount);
        mTrackColor = builder.trackColor;
        mSecondTrackColor = builder.secondTrackColor;
        mThumbColor = builder.thumbColor;
        mSectionTextColor = builder.sectionTextColor;
        mSectionTextSize = builder.sectionTextSize;
        mBubbleColor = builder.bubbleColor;
        mBubbleTextSize = builder.bubbleTextSize;
        mBubbleTextColor = builder.bubbleTextColor;
        mSeekStepSection = builder.seekStepSection;
        mTouchToSeek = builder.touchToSeek;
        mProgress = Math.max(mMin, Math.min(mMax, builder.progress));
        requestLayout();
        invalidate();
        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
        }
    }

    public void setBubbleColor(int bubbleColor) {
        mBubbleColor = bubbleColor;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mProgressListener = listener;
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(mThumbRadiusOnDragging * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadiusOnDragging;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadiusOnDragging;
    }

    private float thumbX() {
        float range = mMax - mMin;
        float fraction = range == 0 ? 0 : (mProgress - mMin) / range;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    /**
     * Only the two tracks and the thumb are drawn here. The library also draws section marks and
     * texts and shows a bubble with the progress over the thumb, so section text and bubble
     * settings change nothing in this stub.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = thumbX();
        mPaint.setColor(mTrackColor);
        mPaint.setStrokeWidth(mTrackSize);
        canvas.drawLine(thumbX, y, trackRight(), y, mPaint);
        mPaint.setColor(mSecondTrackColor);
        mPaint.setStrokeWidth(mSecondTrackSize);
        canvas.drawLine(trackLeft(), y, thumbX, y, mPaint);
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(thumbX, y, mDragging ? mThumbRadiusOnDragging : mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mTouchToSeek && Math.abs(event.getX() - thumbX()) > mThumbRadiusOnDragging) {
                    return false;
                }
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    seekTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the thumb to the touched x (to the nearest section with seekStepSection) and tells the
     * listener when the progress changed.
     */
    private void seekTo(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - trackLeft()) / width));
        float progress = mMin + fraction * (mMax - mMin);
        if (mSeekStepSection) {
            float step = (mMax - mMin) / mSectionCount;
            progress = mMin + Math.round((progress - mMin) / step) * step;
        }
        boolean changed = progress != mProgress;
        mProgress = progress;
        invalidate();
        if (changed && mProgressListener != null) {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
        }
    }

    /**
     * This stub's listener has only the change callback. The library's listener also has callbacks
     * for the progress on release and at the end of a seek, which this stub never makes.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
