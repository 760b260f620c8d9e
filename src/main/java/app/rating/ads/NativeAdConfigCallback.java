/*
 * Implements the method-less loader callback interface and only keeps a reference to the
 * RateAppInitializer that created it.
 */
package app.rating.ads;

public final class NativeAdConfigCallback implements NativeAdLoader.NativeAdLoaderCallback {
  public final RateAppInitializer initializer;

  public NativeAdConfigCallback(RateAppInitializer initializer) {
    this.initializer = initializer;
  }
}
