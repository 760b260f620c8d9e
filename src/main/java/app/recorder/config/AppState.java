package app.recorder.config;

/**
 * The remote ads and feature config, kept as JSON in the "save_config" preferences under
 * "app_config". localData stays on the device and is carried over when a new config arrives.
 */
public class AppState {
    public String localData;
    public boolean adsRemoved;
    public boolean adsEnabled;
    public boolean premium;
    public boolean interstitialAds;
    public boolean musicInter;
    public boolean banner;

    // Ads are shown only when enabled by the config and the user is not premium
    public boolean isActive() {
        return adsEnabled && !premium;
    }
}
