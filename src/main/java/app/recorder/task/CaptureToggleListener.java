/*
 * Switch handler for the capture tool: it saves the checked state under "tools_capture" and starts
 * or stops FloatingControlCaptureService to match.
 */
package app.recorder.task;

import android.content.Intent;
import android.widget.CompoundButton;

import com.velvania.irecorder.service.FloatingControlCaptureService;
import com.velvania.irecorder.service.ToolsService;

public final class CaptureToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final ToolsService service;

  public CaptureToggleListener(ToolsService service) {
    this.service = service;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Save preference and handle capture overlay
    service.prefs.edit().putBoolean("tools_capture", isChecked).apply();
    // One explicit intent serves both branches; apply() writes the preference asynchronously, so
    // the service change does not wait for it.
    Intent intent = new Intent(service, FloatingControlCaptureService.class);
    if (!isChecked) {
      service.stopService(intent);
    } else {
      service.startService(intent);
    }
  }
}
