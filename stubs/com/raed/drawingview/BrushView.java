// Stand-in for com.raed.drawingview.BrushView (DrawingView by Raed Mughaus): previews the brush of
// its DrawingView (a dot of the selected size and colour; a ring for the eraser) while it is shown.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raed.drawingview.brushes.BrushSettings;
import com.raed.drawingview.brushes.Brushes;

public class BrushView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawingView mDrawingView;

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingView(DrawingView drawingView) {
        mDrawingView = drawingView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawingView == null) {
            return;
        }
        BrushSettings settings = mDrawingView.getBrushSettings();
        float radius = mDrawingView.brushSizePx() / 2;
        if (settings.getSelectedBrush() == Brushes.ERASER) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.GRAY);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(settings.getColor());
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        // The settings change without telling this view, so it redraws each frame while shown.
        postInvalidateOnAnimation();
    }
}
