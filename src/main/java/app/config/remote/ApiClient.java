package app.config.remote;

import com.google.gson.Gson;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;

import okhttp3.OkHttpClient;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared networking state for config requests.
 */
public class ApiClient {
    /**
     * Single thread, so submitted tasks run one at a time in submission order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(JsonAcceptInterceptor.INSTANCE)
            .build();
    /**
     * Null until assigned; callers read it without a check.
     */
    public static ConfigApi service;

    /**
     * Builds the Retrofit service at the config_base_url setting once and keeps it in service.
     */
    public static synchronized ConfigApi getApiService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(ScreenCaptureApplication.instance.getString(R.string.config_base_url))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build()
                    .create(ConfigApi.class);
        }
        return service;
    }

    /**
     * Asks the server for the config of the package on the executor; the answer goes to callback.
     */
    public static void update(String pkg, Callback callback) {
        executor.execute(new ConfigFetchTask(pkg, callback));
    }
}
