// Stand-in for com.raed.drawingview.brushes.Brushes (DrawingView by Raed Mughaus): the ids of the
// brushes a BrushSettings can select (only the pen and the eraser are used).
package com.raed.drawingview.brushes;

public class Brushes {
    public static final int PEN = 0;
    public static final int ERASER = 4;

    private Brushes() {
    }
}
