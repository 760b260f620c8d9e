package app.config.remote;

import app.recorder.config.ConfigResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit interface for the remote config endpoint.
 */
public interface ConfigApi {

    /**
     * Запрашивает конфигурацию приложения по имени пакета.
     *
     * @param pkg Название пакета приложения
     * @return Вызов, возвращающий конфигурацию приложения
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @GET("/app-configs")
    Call<ConfigResponse> fetchAppConfigs(@Query("package") String pkg);
}
