/*
 * Click handler that undoes the last step on the BrushService's drawingView, the same view
 * BrushResetListener clears in full.
 */
package app.recorder.task;

import android.view.View;

import com.velvania.irecorder.service.BrushService;

public class UndoClickListener implements View.OnClickListener {
  public final BrushService service;

  public UndoClickListener(BrushService service) {
    this.service = service;
  }

  @Override
  public void onClick(View view) {
    service.drawingView.undo();
  }
}
