package app.recorder.task;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvania.irecorder.service.BrushService;

/**
 * Passes mode value 0 to the panel and shows the layout again.
 */
public class BrushShowListener implements View.OnClickListener {
  public final com.raed.drawingview.brushes.BrushSettings panel;
  public final ConstraintLayout layout;

  public BrushShowListener(BrushService service, com.raed.drawingview.brushes.BrushSettings panel, ConstraintLayout layout) {
    this.panel = panel;
    this.layout = layout;
  }

  @Override
  public void onClick(View view) {
    panel.setSelectedBrush(0);
    // 0 is View.VISIBLE.
    layout.setVisibility(0);
  }
}
