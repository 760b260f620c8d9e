package app.recorder2;

import android.app.Application;
import android.content.SharedPreferences;

import com.velvania.irecorder.ScreenCaptureApplication;

import app.recorder.config.AppState;
import app.recorder.config.ConfigResponse;
import e.g.e.k_2;
import e.g.e.q;

import java.io.IOException;
import java.io.StringWriter;

import l.a0;
import l.b_2;
import l.d_2;

/**
 * Receives the remote config result, replaces the in-memory config and saves it to preferences.
 */
public class ConfigSaveCallback implements d_2<ConfigResponse> {
    public final ScreenCaptureApplication application;
    public ConfigSaveCallback(    ScreenCaptureApplication application){
        this.application=application;
    }
    /**
     * A failed request only logs the error; the current config stays in place.
     */
    public void a(    b_2<ConfigResponse> call,    Throwable t){
        t.printStackTrace();
    }
    public void b(    b_2<ConfigResponse> call,    a0<ConfigResponse> response){
        // Nothing changes unless the response carries a body.
        if (response.b != null) {
            k_2 gsonn=new k_2();
            AppState temp=gsonn.b(null,AppState.class);
            if (temp != null) {
                // localData is kept on the device, so it is carried over from the old config
                // before the swap.
                temp.localData=ScreenCaptureApplication.appConfig.localData;
                ScreenCaptureApplication.appConfig=temp;
                Application app=this.application;
                StringWriter writer=new StringWriter();
                try {
                    // Serialising into a StringWriter does not normally throw IOException; if it
                    // does, it is rethrown unchecked.
                    gsonn.f(temp,AppState.class,gsonn.e(writer));
                } catch (IOException e) {
                    throw new q(e);
                }
                String json=writer.toString();
                // The saved JSON goes under "app_config" in the "save_config" file, which is the
                // same pair to read at startup.
                SharedPreferences.Editor editor=app.getSharedPreferences("save_config",0).edit();
                editor.putString("app_config",json);
                editor.apply();
            }
        }
    }
}
