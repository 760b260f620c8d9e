package com.velvania.irecorder.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velvania.irecorder.ScreenCaptureApplication;
import com.velvania.irecorder.activity.PreviewShareVideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.screen.recorder.events.EventBus;
import app.screen.recorder.state.refresh.VideoRefreshNotifier;
import testutil.MediaStoreProvider;

/**
 * Runs the app's services and activities as the system would: services and activities that the code
 * starts are started here in turn, FloatingControlService is bound on request, and the host's encoders,
 * microphone and projection consent are Robolectric stand-ins.
 */
public class Harness {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ShadowApplication shadowApp = shadowOf(app);
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Set once the app stops the projection it was given. */
    public boolean projectionStopped;

    public Harness() {
        // The app keeps its state in statics; each test starts from a fresh process' values.
        EventBus.instance = null;
        FloatingControlService.instance = null;
        FloatingControlService.current = null;
        FloatingControlService.mediaProjection = null;
        FloatingControlService.recording = false;
        FloatingControlService.paused = false;
        FloatingControlService.countdownRunning = false;
        FloatingControlService.controlsExpanded = false;
        FloatingControlService.snappedLeft = true;
        VideoRefreshNotifier.instance = null;
        PreviewShareVideoActivity.lastVideoPath = null;
        ScreenCaptureApplication.openActivities.clear();
        // As on a device, the public folders (DCIM) lie in the shared storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        MediaStoreProvider.forgetFileProviderRoots();
    }

    /** H.264 and AAC encoders that pass their input through, and a microphone giving a 440 Hz tone in real time. */
    public Harness withRecorderHost() {
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(16384, 16384, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long start;
            long given;

            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                if (start == 0) start = System.nanoTime();
                long due = (System.nanoTime() - start) * 88200 / 1_000_000_000L & ~1L;
                int n = (int) Math.min(size, due - given);
                for (int k = 0; k < n; k += 2) {
                    short v = (short) (8000 * Math.sin((given + k) / 2 * 2 * Math.PI * 440 / 44100));
                    buf[off + k] = (byte) v;
                    buf[off + k + 1] = (byte) (v >> 8);
                }
                given += n;
                return n;
            }
        });
        shadowApp.grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    /** The data the system's consent screen returns on OK: it carries the projection token. */
    public Intent consent() {
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("stop")) projectionStopped = true;
                    if (method.getName().equals("asBinder")) return token;
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return null;
                });
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    /** Starts the services the app asked for, then ends those it stopped. */
    public void pump() throws Exception {
        for (int n = 0; n < 100; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowApp.getNextStartedService();
            if (intent == null) break;
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = services.get(type);
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                services.put(type, controller);
                if (type == FloatingControlService.class) {
                    shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, type), controller.get().onBind(intent));
                }
            }
            controller.withIntent(intent).startCommand(0, n);
        }
        Intent stopped;
        while ((stopped = shadowApp.getNextStoppedService()) != null) {
            ServiceController<?> controller = services.remove(Class.forName(stopped.getComponent().getClassName()));
            if (controller != null) controller.destroy();
        }
        for (Class<?> type : services.keySet().toArray(new Class<?>[0])) {
            if (shadowOf(services.get(type).get()).isStoppedBySelf()) services.remove(type).destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        return services.containsKey(type) ? (T) services.get(type).get() : null;
    }

    /** Creates and shows the activity the app started last-but-not-yet-launched. */
    public Activity launch() throws Exception {
        Intent intent = shadowApp.getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Lets real time pass for the app's own threads while the main looper keeps running. */
    public void waitMs(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger touching v and moving by (dx, dy) before lifting; (0, 0) is a tap. */
    public static void touch(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (dx != 0 || dy != 0) {
            // Moved twice, so the second move sees the windows laid out where the first put them.
            for (int k = 0; k < 2; k++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants consent in the ProjectionActivity the app opened and runs the start it leads to. */
    public void consentAndStart() throws Exception {
        Activity consent = launch();
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(consent).getNextStartedActivityForResult();
        shadowOf(consent).receiveResult(ask.intent, Activity.RESULT_OK, consent());
        idleFor(500);
        pump();
    }

    /** Records about a second from the bubble's record button with no countdown and stops; the preview is then next to launch. */
    public void recordClip() throws Exception {
        app.getSharedPreferences("screen_record", 0).edit().putString("count", "None").putString("audio", "MIC").commit();
        app.startService(new Intent(app, FloatingControlService.class));
        pump();
        service(FloatingControlService.class).startProjection(true);
        consentAndStart();
        waitMs(1000);
        app.startService(new Intent(app, RecorderService.class).setAction("action.stoprecording"));
        pump();
        waitMs(2600);
        pump();
        Intent next;
        while ((next = shadowApp.peekNextStartedActivity()) != null
                && !next.getComponent().getClassName().equals(PreviewShareVideoActivity.class.getName())) {
            shadowApp.getNextStartedActivity();
        }
    }
}
