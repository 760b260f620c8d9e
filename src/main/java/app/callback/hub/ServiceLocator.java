package app.callback.hub;

/**
 * Holds the live ScreenshotsFragment (set in its onViewCreated) so other screens and tasks can
 * reset its selection or reload it.
 */
public class ServiceLocator {
    public static ServiceLocator instance;
    public ScreenshotListener listener;

    public static ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }
}
