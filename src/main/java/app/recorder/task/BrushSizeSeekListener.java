/*
 * Seek-bar listener that sets the selected brush size from the bar position and shows a BrushView
 * preview only while the thumb is being dragged.
 */
package app.recorder.task;

import android.view.View;
import android.widget.SeekBar;

import com.raed.drawingview.BrushView;
import com.velvania.irecorder.service.BrushService;

public class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final com.raed.drawingview.brushes.BrushSettings panel;
  public final BrushView brushView;

  public BrushSizeSeekListener(BrushService service, com.raed.drawingview.brushes.BrushSettings panel, BrushView brushView) {
    this.panel = panel;
    this.brushView = brushView;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress is scaled by 1/100, so progress 25 gives size 0.25; programmatic changes, with
    // fromUser false, are applied too.
    panel.setSelectedBrushSize(progress / 100.0F);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    brushView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    brushView.setVisibility(View.GONE);
  }
}
