package app.rating.ads;

/**
 * Hears about the native ad that RateAppInitializer preloads; callers may pass null.
 */
public interface AdLoadListener {
}
