/*
 * Relays the action of its incoming intent: stop, pause and resume go to RecorderService, and
 * destroy and start-from-notify go to FloatingControlService, each started with the same action
 * string. It then finishes, and does nothing but finish while the floating countdown is running.
 */
package com.velvania.irecorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvania.irecorder.service.FloatingControlService;
import com.velvania.irecorder.service.RecorderService;

import app.ui.callbacks.BaseActivity;

public class RecorderActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // While the countdown runs the action is dropped and the activity closes at once.
      if (FloatingControlService.countdownRunning) {
        finish();
        return;
      }
      // A null action throws here; the empty catch then swallows it and finish below is skipped.
      Log.d("XXXXXXXXXX", "action: " + getIntent().getAction().hashCode());
      String action = getIntent().getAction();
      // Unknown actions fall to default and only finish.
      switch (action) {
        case "action.stoprecording":
          Intent stopIntent = new Intent(this, RecorderService.class);
          stopIntent.setAction("action.stoprecording");
          startService(stopIntent);
          break;
        case "action.pauserecording":
          Intent pauseIntent = new Intent(this, RecorderService.class);
          pauseIntent.setAction("action.pauserecording");
          startService(pauseIntent);
          break;
        case "action.resumerecording":
          Log.e("status", "resume click");
          Intent resumeIntent = new Intent(this, RecorderService.class);
          resumeIntent.setAction("action.resumerecording");
          startService(resumeIntent);
          break;
          // Unlike the recording actions, destroy goes to the floating control service.
          case "action.destroy":
              Intent destroyOverlay = new Intent(this, FloatingControlService.class);
              destroyOverlay.setAction("action.destroy");
              startService(destroyOverlay);
              break;

        case "action.startrecording_from_notify":
          Intent startIntent = new Intent(this, FloatingControlService.class);
          startIntent.setAction("action.startrecording_from_notify");
          startService(startIntent);
          break;
        default:
          break;
      }
      // Runs after any relayed action, so the activity never stays open after a normal pass.
      finish();
    } catch (Exception e) {
    }
  }
}
