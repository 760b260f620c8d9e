/*
 * Finishes itself two seconds after creation through a one-off task on a shared background
 * scheduler.
 */
package com.velvania.irecorder.activity;

import android.os.Bundle;

import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.OverFinishRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OverActivity extends BaseActivity {

    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The executor is static, so every instance shares its single thread; the task runs off
        // the main thread with this activity passed in.
        executor.schedule(new OverFinishRunnable(this), 2, TimeUnit.SECONDS);
    }
}
