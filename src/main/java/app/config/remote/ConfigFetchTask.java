/*
 * Performs one config request for a package on ApiClient's executor, queuing the Retrofit call so
 * that its response or failure reaches the given callback.
 */
package app.config.remote;

import app.recorder.config.ConfigResponse;
import retrofit2.Call;
import retrofit2.Callback;

public final class ConfigFetchTask implements Runnable {
    public final String packageName;
    public final Callback callback;

    public ConfigFetchTask(String packageName, Callback callback) {
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Reads ApiClient.service directly, so getApiService must have built it before this runs.
        Call<ConfigResponse> call = ApiClient.service.fetchAppConfigs(packageName);
        call.enqueue(callback);
    }
}
