/*
 * Color-selection listener that holds a BrushSettings panel; the BrushService argument is not
 * kept, and no methods are declared on it.
 */
package app.recorder.task;

import com.velvania.irecorder.service.BrushService;

import app.media.ui.ColorPickerAdapter;

public class BrushSettingsCallback implements ColorPickerAdapter.ColorSelectListener {
  public final com.raed.drawingview.brushes.BrushSettings panel;

  public BrushSettingsCallback(BrushService service, com.raed.drawingview.brushes.BrushSettings panel) {
    this.panel = panel;
  }
}
