/*
 * Tests how the application loads its remote config on each start: the copy saved under app_config
 * in the save_config preferences is applied first, and a fetch over HTTP then replaces and saves
 * it. serve writes one config line to a temporary file, launches ConfigServer.java as a separate
 * Java process on a free port and points the static baseUrl at it, which PointedApp returns for
 * config_base_url. start runs onCreate again to act as a new process start. awaitRefresh waits for
 * the background fetch to finish before the assertions read appConfig and the saved JSON.
 */
package com.velvania.irecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.velvania.app.iscreenrecorder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.remote.ApiClient;
import app.recorder.AppUtils;

/**
 * The remote config at start, against the config-server stand-in run on a free loopback port; the base URL
 * setting (config_base_url) is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenCaptureApplicationTest.PointedApp.class)
public class ScreenCaptureApplicationTest {

    /**
     * This URL holds until serve sets a real port; it is read on every getString call for
     * config_base_url, so a change between starts redirects the next onCreate.
     */
    static String baseUrl = "http://127.0.0.1:9/";

    /** The app with its config_base_url setting pointed at the test's server. */
    public static class PointedApp extends ScreenCaptureApplication {
        private Resources pointed;

        @Override
        public void onCreate() {
            // Clearing the static instance, the cached API service and the interstitial ad makes
            // each onCreate behave like a fresh process start, so nothing left by an earlier start
            // carries into this one.
            instance = null;
            ApiClient.service = null;
            AppUtils.interstitialAd = null;
            super.onCreate();
        }

        @Override
        public Resources getResources() {
            Resources res = super.getResources();
            // The wrapping Resources is built once and then reused; it shares the real assets,
            // metrics and configuration. Only getString(int) is overridden, so code that reads
            // config_base_url in any other way gets the value from the resources.
            if (pointed == null) {
                pointed = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.config_base_url ? baseUrl : super.getString(id);
                    }
                };
            }
            return pointed;
        }
    }

    private Process server;

    @After
    public void stopServer() {
        // server is still null before the first serve. destroy only asks the process to end, which
        // is why the test that needs it gone calls waitFor afterwards.
        if (server != null) {
            server.destroy();
        }
        // The cached service is cleared again so that the next test starts without the one left by
        // this test.
        ApiClient.service = null;
    }

    private void serve(String configLine) throws Exception {
        stopServer();
        File data = File.createTempFile("configs", ".txt");
        // The file holds a single line, the package name followed by the JSON, for example
        // com.velvania.app.iscreenrecorder {"banner":true}.
        Files.write(data.toPath(), ("com.velvania.app.iscreenrecorder " + configLine + "\n").getBytes(StandardCharsets.UTF_8));
        int port;
        // Port 0 asks the system for a free port; the socket is closed again right away so that
        // the server process can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/configserver/ConfigServer.java",
                String.valueOf(port), data.getPath()).redirectErrorStream(true).start();
        // readLine blocks until the server prints its first line, so baseUrl is set only once the
        // server has started. stderr is merged into the same stream, so a startup error shows up
        // as that line in the assertion message.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line, line.startsWith("Config server on port"));
        baseUrl = "http://127.0.0.1:" + port + "/";
    }

    /** A next start of the app process: its onCreate again. */
    private static ScreenCaptureApplication start() throws Exception {
        // The Robolectric application is the PointedApp instance; calling onCreate on it again
        // reruns start-up with whatever is saved and served at that moment.
        ScreenCaptureApplication app = (ScreenCaptureApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    private static void awaitRefresh() throws Exception {
        // A task queued on ApiClient.executor after onCreate must run within 10 seconds. The loop
        // then waits up to another 10 seconds while the OkHttp dispatcher still has calls running.
        CountDownLatch queued = new CountDownLatch(1);
        ApiClient.executor.execute(queued::countDown);
        assertTrue(queued.await(10, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 10000;
        while (ApiClient.httpClient.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The extra 100 ms leaves time for the config to be applied and saved after the call
        // itself has ended.
        Thread.sleep(100);
    }

    private static String saved() {
        // Mode 0 is MODE_PRIVATE; a null result means nothing has been saved under app_config.
        return RuntimeEnvironment.getApplication().getSharedPreferences("save_config", 0).getString("app_config", null);
    }

    @Test
    public void servedConfigIsAppliedSavedAndReadOnTheNextStart() throws Exception {
        // Before the first start, a saved config that holds only localData is put in place. The
        // served JSON has no localData, so "kept" shows the saved copy was used before the fetch
        // and kept after it.
        RuntimeEnvironment.getApplication().getSharedPreferences("save_config", 0).edit()
                .putString("app_config", "{\"localData\":\"kept\"}").commit();
        serve("{\"adsEnabled\":true,\"interstitialAds\":true,\"banner\":true}");
        start();
        assertEquals("kept", ScreenCaptureApplication.appConfig.localData);
        // Right after start, before the refresh, ads are already set up from what is saved.
        assertNotNull(AppUtils.interstitialAd);
        awaitRefresh();
        assertTrue(ScreenCaptureApplication.appConfig.adsEnabled);
        assertEquals("kept", ScreenCaptureApplication.appConfig.localData);
        assertTrue(saved(), saved().contains("\"adsEnabled\":true"));

        // The server now removes ads: the next start still sets ads up from the saved config, then takes the new one.
        serve("{\"adsRemoved\":true}");
        start();
        assertNotNull(AppUtils.interstitialAd);
        awaitRefresh();
        assertTrue(ScreenCaptureApplication.appConfig.adsRemoved);
        assertFalse(ScreenCaptureApplication.appConfig.adsEnabled);

        // The start after that reads "ads removed" and sets up no ads; an unreachable server keeps that config.
        stopServer();
        // waitFor makes sure the server has exited before the next start, so the refresh cannot
        // reach a process that is still shutting down.
        server.waitFor();
        start();
        assertNull(AppUtils.interstitialAd);
        awaitRefresh();
        assertTrue(ScreenCaptureApplication.appConfig.adsRemoved);
        assertTrue(saved().contains("\"adsRemoved\":true"));
    }

    @Test
    public void badJsonKeepsTheDefaultsAndUnreadableSavedJsonGivesThem() throws Exception {
        // The served JSON is cut off. Parsing it must fail, which leaves adsEnabled at its default
        // false and saves nothing.
        serve("{\"adsEnabled\":tru");
        start();
        awaitRefresh();
        assertFalse(ScreenCaptureApplication.appConfig.adsEnabled);
        assertNull(saved());

        // The saved JSON is cut off. Reading it at start must fall back to the defaults, under
        // which adsRemoved is false and ads are set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("save_config", 0).edit()
                .putString("app_config", "{\"adsRemoved\":").commit();
        start();
        assertFalse(ScreenCaptureApplication.appConfig.adsRemoved);
        assertNotNull(AppUtils.interstitialAd);
    }
}
