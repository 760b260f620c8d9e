/*
 * Wipes the whole drawing in one step, unlike UndoClickListener, which steps back only once on the
 * same drawingView.
 */
package app.recorder.task;

import android.view.View;

import com.velvania.irecorder.service.BrushService;

/**
 * Clears the service's drawing.
 */
public class BrushResetListener implements View.OnClickListener {
  public final BrushService service;

  public BrushResetListener(BrushService service) {
    this.service = service;
  }

  @Override
  public void onClick(View view) {
    service.drawingView.clear();
  }
}
