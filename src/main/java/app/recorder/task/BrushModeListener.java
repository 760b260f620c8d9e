package app.recorder.task;

import android.view.View;

import com.velvania.irecorder.service.BrushService;

/**
 * Passes mode value 4 to the panel; the service argument is not stored.
 */
public class BrushModeListener implements View.OnClickListener {
  public final e.k.a.i.c_2 panel;

  public BrushModeListener(BrushService service, e.k.a.i.c_2 panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View view) {
    panel.b(4);
  }
}
