// Stand-in for com.raed.drawingview.DrawingView (DrawingView by Raed Mughaus): a view the user draws
// on with the selected brush (pen: the colour at the size; eraser: clears), kept in a bitmap, with an
// undo stack that holds the pixels each stroke overwrote.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raed.drawingview.brushes.BrushSettings;
import com.raed.drawingview.brushes.Brushes;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's DrawingView, which draws each brush in its own way and keeps a redo
 * history, every brush but the eraser here draws the same plain round stroke in the chosen colour,
 * and only undo is kept.
 */
public class DrawingView extends View {
    private static final float MIN_BRUSH_DP = 2;
    private static final float MAX_BRUSH_DP = 48;

    private final BrushSettings mBrushSettings = new BrushSettings();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSrcPaint = new Paint();
    private Bitmap mDrawingBitmap;
    private Canvas mCanvas;
    /** Pixels before the current stroke; only kept while undo is enabled. */
    private Bitmap mBeforeStroke;
    private final RectF mStrokeBounds = new RectF();
    private float mLastX;
    private float mLastY;
    private boolean mDrawing;
    /** Null while undo is disabled. */
    private List<Action> mUndoStack;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public BrushSettings getBrushSettings() {
        return mBrushSettings;
    }

    /**
     * Turns on only undo here; the library's view also keeps undone strokes so they can be redone.
     */
    public void setUndoAndRedoEnable(boolean enabled) {
        mUndoStack = enabled ? new ArrayList<Action>() : null;
    }

    /**
     * Restores the pixels the last stroke overwrote.
     */
    public void undo() {
        if (mUndoStack == null) {
            throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
        }
        if (mUndoStack.isEmpty() || mDrawing) {
            return;
        }
        Action action = mUndoStack.remove(mUndoStack.size() - 1);
        mCanvas.drawBitmap(action.pixels, action.rect.left, action.rect.top, mSrcPaint);
        invalidate();
    }

    /**
     * Wipes the drawing and the undo stack.
     */
    public void clear() {
        if (mDrawingBitmap != null) {
            mDrawingBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (mUndoStack != null) {
            mUndoStack.clear();
        }
        invalidate();
    }

    /** The stroke width in pixels of the selected brush size. */
    float brushSizePx() {
        float dp = MIN_BRUSH_DP + mBrushSettings.getSelectedBrushSize() * (MAX_BRUSH_DP - MIN_BRUSH_DP);
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = mDrawingBitmap;
        mDrawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mDrawingBitmap);
        if (old != null) {
            mCanvas.drawBitmap(old, 0, 0, null);
        }
        mBeforeStroke = null;
        if (mUndoStack != null) {
            mUndoStack.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawingBitmap != null) {
            canvas.drawBitmap(mDrawingBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDrawing = true;
                if (mUndoStack != null) {
                    if (mBeforeStroke == null) {
                        mBeforeStroke = Bitmap.createBitmap(mDrawingBitmap.getWidth(), mDrawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    new Canvas(mBeforeStroke).drawBitmap(mDrawingBitmap, 0, 0, mSrcPaint);
                }
                setUpPaint();
                mStrokeBounds.set(x, y, x, y);
                mCanvas.drawPoint(x, y, mPaint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDrawing) {
                    return false;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDrawing) {
                    return false;
                }
                lineTo(x, y);
                mDrawing = false;
                pushUndoAction();
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * Every brush except the eraser gets this same plain stroke, whereas the library draws each
     * brush in its own way.
     */
    private void setUpPaint() {
        mPaint.setStrokeWidth(brushSizePx());
        if (mBrushSettings.getSelectedBrush() == Brushes.ERASER) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            mPaint.setXfermode(null);
            mPaint.setColor(mBrushSettings.getColor());
        }
    }

    private void lineTo(float x, float y) {
        mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
        mStrokeBounds.union(x, y);
        mLastX = x;
        mLastY = y;
    }

    /** Keeps the part of the pre-stroke pixels that the stroke can have changed. */
    private void pushUndoAction() {
        if (mUndoStack == null || mBeforeStroke == null) {
            return;
        }
        Rect rect = new Rect();
        mStrokeBounds.roundOut(rect);
        int margin = (int) Math.ceil(mPaint.getStrokeWidth() / 2) + 2;
        rect.inset(-margin, -margin);
        if (!rect.intersect(0, 0, mDrawingBitmap.getWidth(), mDrawingBitmap.getHeight())) {
            return;
        }
        Bitmap pixels = Bitmap.createBitmap(mBeforeStroke, rect.left, rect.top, rect.width(), rect.height());
        mUndoStack.add(new Action(pixels, rect));
    }

    /** The pixels a stroke overwrote and where they were. */
    private static final class Action {
        final Bitmap pixels;
        final Rect rect;

        Action(Bitmap pixels, Rect rect) {
            this.pixels = pixels;
            this.rect = rect;
        }
    }
}
