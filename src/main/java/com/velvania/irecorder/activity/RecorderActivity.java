package com.velvania.irecorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvania.irecorder.service.FloatingControlService;
import com.velvania.irecorder.service.RecorderService;

import app.ui.callbacks.BaseActivity;

/**
 * A no-UI activity that turns its intent action into a service start and finishes straight away.
 */
public class RecorderActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // While the countdown runs, every action is dropped.
      if (FloatingControlService.countdownRunning) {
        finish();
        return;
      }
      // With no action, getAction() is null. The exception lands in the empty catch below, and
      // finish() is not reached.
      Log.d("XXXXXXXXXX", "action: " + getIntent().getAction().hashCode());
      String action = getIntent().getAction();
      switch (action) {
        case "action.stoprecording":
          // Recording controls go to RecorderService; destroy and start-from-notification go to
          // FloatingControlService.
          Intent startRecording = new Intent(this, RecorderService.class);
          startRecording.setAction("action.stoprecording");
          startService(startRecording);
          break;
        case "action.pauserecording":
          Intent pauseIntent = new Intent(this, RecorderService.class);
          pauseIntent.setAction("action.pauserecording");
          startService(pauseIntent);
          break;
        case "action.resumerecording":
          Log.e("status", "resume click");
          Intent toggleRecording = new Intent(this, RecorderService.class);
          toggleRecording.setAction("action.resumerecording");
          startService(toggleRecording);
          break;
          case "action.destroy":
              Intent destroyOverlay = new Intent(this, FloatingControlService.class);
              destroyOverlay.setAction("action.destroy");
              startService(destroyOverlay);
              break;

        case "action.startrecording_from_notify":
          Intent play = new Intent(this, FloatingControlService.class);
          play.setAction("action.startrecording_from_notify");
          startService(play);
          break;
        // Unknown actions just finish.
        default:
          break;
      }
      finish();
    } catch (Exception e) {
    }
  }
}
