package app.config.remote;

import okhttp3.OkHttpClient;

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
}
