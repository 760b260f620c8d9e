package app.recorder.config;

/**
 * Body of the app-configs request: the same JSON fields as the stored config.
 */
public class ConfigResponse extends AppState {
}
