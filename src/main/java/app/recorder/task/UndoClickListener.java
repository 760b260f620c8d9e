package app.recorder.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.raed.drawingview.DrawingView;
import com.velvania.irecorder.service.BrushService;

import java.util.List;

/**
 * Undoes the last drawing step and pushes the overwritten pixels onto the redo stack.
 */
public class UndoClickListener implements View.OnClickListener {
  public final BrushService service;

  public UndoClickListener(BrushService service) {
    this.service = service;
  }

  @Override
  public void onClick(View view) {
    DrawingView drawingView = this.service.drawingView;
    e.k.a.a actionStack = drawingView.w;
    if (actionStack == null) {
      // Undo has to be enabled on the DrawingView first; otherwise every click throws.
      throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
    }
    // This is a no-op when the stack is empty or drawingView.x.j is set.
    if (actionStack.c.size() != 0 && !drawingView.x.j) {
      e.k.a.a undoStack = drawingView.w;
      List<e.k.a.c_2> undoActions = undoStack.c;
      // The tracked total is reduced by the size of the last action before that action is removed.
      undoStack.b -= (long) undoActions.get(undoActions.size() - 1).a();
      e.k.a.c_2 lastAction = undoActions.remove(undoActions.size() - 1);
      Rect bounds = lastAction.b;
      Bitmap drawingBitmap = drawingView.o;
      int left = bounds.left;
      int top = bounds.top;
      // Keep the current pixels of the affected area so the step can be redone
      Bitmap currentBitmap = Bitmap.createBitmap(drawingBitmap, left, top, bounds.right - left, bounds.bottom - top);
      e.k.a.c_2 redoAction = new e.k.a.c_2(currentBitmap, bounds);
      e.k.a.a redoStack = drawingView.w;
      Log.d("ActionStack", "Add getAction to redo stack: " + redoAction);
      redoStack.a(redoStack.d, redoAction);
      Canvas canvas = drawingView.n;
      Bitmap previousBitmap = lastAction.a;
      Rect previousBounds = lastAction.b;
      // The saved pixels are restored at their original position, and invalidate then redraws the
      // view.
      canvas.drawBitmap(previousBitmap, previousBounds.left, previousBounds.top, drawingView.A);
      drawingView.invalidate();
    }
  }
}
