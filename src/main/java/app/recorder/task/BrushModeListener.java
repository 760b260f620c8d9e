/*
 * Click handler that switches a BrushSettings panel to the eraser brush; BrushShowListener puts
 * the same kind of panel back on the pen.
 */
package app.recorder.task;

import android.view.View;

import com.raed.drawingview.brushes.Brushes;
import com.velvania.irecorder.service.BrushService;

/**
 * Selects the eraser; the service argument is not stored.
 */
public class BrushModeListener implements View.OnClickListener {
  public final com.raed.drawingview.brushes.BrushSettings panel;

  public BrushModeListener(BrushService service, com.raed.drawingview.brushes.BrushSettings panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View view) {
    panel.setSelectedBrush(Brushes.ERASER);
  }
}
