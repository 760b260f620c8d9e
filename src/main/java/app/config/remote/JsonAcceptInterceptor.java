/*
 * Adds an Accept header for JSON to each request sent through ApiClient's OkHttp client, passing a
 * rebuilt copy of the request on down the chain.
 */
package app.config.remote;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * Интерцептор, который добавляет "Accept: Application/JSON" в запрос.
 */
public final class JsonAcceptInterceptor implements Interceptor {
    /**
     * Holds no state, so one shared instance serves every client.
     */
    public static final JsonAcceptInterceptor INSTANCE = new JsonAcceptInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request()
                .newBuilder()
                .addHeader("Accept", "Application/JSON")
                .build());
    }
}
