/*
 * On click, posts a CollapseEvent on the shared EventBus and then asks the given BlurService to
 * stop itself.
 */
package app.recorder.task;

import android.view.View;

import com.velvania.irecorder.service.BlurService;

import app.screen.recorder.events.CollapseEvent;
import app.screen.recorder.events.EventBus;

public class BlurCloseListener implements View.OnClickListener {
  public final BlurService service;

  public BlurCloseListener(BlurService service) {
    this.service = service;
  }

  @Override
  public void onClick(View view) {
    EventBus.getInstance().post(new CollapseEvent());
    service.stopSelf();
  }
}
