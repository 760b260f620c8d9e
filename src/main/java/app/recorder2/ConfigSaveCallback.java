/*
 * Retrofit callback that adopts a fetched config: a non-null body is converted to AppState, keeps
 * the current local data, replaces the app-wide appConfig and is saved as JSON; failures are only
 * printed.
 */
package app.recorder2;

import android.content.SharedPreferences;

import com.velvania.irecorder.ScreenCaptureApplication;

import app.recorder.config.AppState;
import app.recorder.config.ConfigResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigSaveCallback implements Callback<ConfigResponse> {
    public final ScreenCaptureApplication application;
    public ConfigSaveCallback(    ScreenCaptureApplication application){
        this.application=application;
    }
    public void onFailure(    Call<ConfigResponse> call,    Throwable t){
        t.printStackTrace();
    }
    public void onResponse(    Call<ConfigResponse> call,    Response<ConfigResponse> response){
        if (response.body() != null) {
            Gson gson=new Gson();
            // The JSON round trip copies fields by matching name from ConfigResponse into
            // AppState; fields without a match are left unset.
            AppState config=gson.fromJson(gson.toJson(response.body()),AppState.class);
            if (config != null) {
                config.localData=ScreenCaptureApplication.appConfig.localData;
                ScreenCaptureApplication.appConfig=config;
                String json=gson.toJson(config,AppState.class);
                SharedPreferences.Editor editor=application.getSharedPreferences("save_config",0).edit();
                // Stored under "app_config" in the "save_config" preferences; apply writes
                // asynchronously.
                editor.putString("app_config",json);
                editor.apply();
            }
        }
    }
}
