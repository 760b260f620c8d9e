package app.rating.ads;

/**
 * Holds the initializer for the native ad loader and adds no methods of its own.
 */
public final class NativeAdConfigCallback implements NativeAdLoader.NativeAdLoaderCallback {
  public final RateAppInitializer config;

  public NativeAdConfigCallback(RateAppInitializer config) {
    this.config = config;
  }
}
