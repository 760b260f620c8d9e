/*
 * Switch handler for the brush tool: it saves the checked state under "tools_brush" and starts or
 * stops FloatingControlBrushService to match.
 */
package app.recorder.task;

import android.content.Intent;
import android.widget.CompoundButton;

import com.velvania.irecorder.service.FloatingControlBrushService;
import com.velvania.irecorder.service.ToolsService;

public final class BrushToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final ToolsService service;

  public BrushToggleListener(ToolsService service) {
    this.service = service;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Save preference and handle brush overlay
    service.prefs.edit().putBoolean("tools_brush", isChecked).apply();
    // One explicit intent serves both branches; apply() writes the preference asynchronously, so
    // the service change does not wait for it.
    Intent intent = new Intent(service, FloatingControlBrushService.class);
    if (!isChecked) {
      service.stopService(intent);
    } else {
      service.startService(intent);
    }
  }
}
