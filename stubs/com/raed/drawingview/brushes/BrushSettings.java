// Stand-in for com.raed.drawingview.brushes.BrushSettings (DrawingView by Raed Mughaus): the brush a
// DrawingView draws with: which brush, its size (0..1 of the brush's range) and its colour.
package com.raed.drawingview.brushes;

import android.graphics.Color;

public class BrushSettings {
    private int mSelectedBrush = Brushes.PEN;
    private float mSelectedBrushSize = 0.5f;
    private int mColor = Color.BLACK;

    public int getSelectedBrush() {
        return mSelectedBrush;
    }

    /**
     * @param brushId one of Brushes' ids, e.g. Brushes.PEN or Brushes.ERASER
     */
    public void setSelectedBrush(int brushId) {
        mSelectedBrush = brushId;
    }

    public float getSelectedBrushSize() {
        return mSelectedBrushSize;
    }

    /**
     * @param size from 0 (the brush's smallest size) to 1 (its largest)
     */
    public void setSelectedBrushSize(float size) {
        if (size < 0 || size > 1) {
            throw new IllegalArgumentException("Size must be between 0 and 1");
        }
        mSelectedBrushSize = size;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
