package app.recorder.task;

import android.view.View;

import com.velvania.irecorder.service.BrushService;

/**
 * Holds the service, but clicking does nothing with it.
 */
public class BrushResetListener implements View.OnClickListener {
  public final BrushService service;

  public BrushResetListener(BrushService service) {
    this.service = service;
  }

  @Override
  public void onClick(View view) {
    // Clicking has no effect
  }
}
