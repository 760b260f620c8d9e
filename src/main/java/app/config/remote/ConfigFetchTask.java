package app.config.remote;

import app.screen.recorder.model.AppConfig;
import retrofit2.Call;
import app.screenshot.Callback;

/**
 * Fetches the app configuration for one package when run; the response goes to the given callback.
 */
public final class ConfigFetchTask implements Runnable {
    public final String packageName;
    public final Callback callback;

    public ConfigFetchTask(String packageName, Callback callback) {
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // ApiClient.service must be assigned before this runs, or this line throws a
        // NullPointerException.
        Call<AppConfig> call = ApiClient.service.fetchAppConfigs(packageName);
        // enqueue returns at once; the request runs asynchronously and its result reaches the
        // callback later.
        call.enqueue(callback);
    }
}
