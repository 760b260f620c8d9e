/*
 * Counterpart to BrushModeListener and BrushHideListener: one click reverses both the eraser
 * choice and the hidden layout.
 */
package app.recorder.task;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raed.drawingview.brushes.Brushes;
import com.velvania.irecorder.service.BrushService;

/**
 * Selects the pen and shows the layout again.
 */
public class BrushShowListener implements View.OnClickListener {
  public final com.raed.drawingview.brushes.BrushSettings panel;
  public final ConstraintLayout layout;

  /**
   * Only the panel and layout are kept; the service argument is dropped.
   */
  public BrushShowListener(BrushService service, com.raed.drawingview.brushes.BrushSettings panel, ConstraintLayout layout) {
    this.panel = panel;
    this.layout = layout;
  }

  @Override
  public void onClick(View view) {
    panel.setSelectedBrush(Brushes.PEN);
    layout.setVisibility(View.VISIBLE);
  }
}
