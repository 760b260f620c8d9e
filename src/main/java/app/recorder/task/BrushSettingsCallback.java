package app.recorder.task;

import com.velvania.irecorder.service.BrushService;

import app.media.ui.ColorPickerAdapter;

/**
 * Stores only the panel; the service argument is not kept.
 */
public class BrushSettingsCallback implements ColorPickerAdapter.ColorSelectListener {
  public final e.k.a.i.c_2 panel;

  public BrushSettingsCallback(BrushService service, e.k.a.i.c_2 panel) {
    this.panel = panel;
  }
}
