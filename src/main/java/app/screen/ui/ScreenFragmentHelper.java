/*
 * The constructor ignores its HomeFragment argument, and the class keeps no state.
 */
package app.screen.ui;

import app.rating.ads.BannerAdHolder;

public class ScreenFragmentHelper implements BannerAdHolder.BannerAdCallback {
   public ScreenFragmentHelper(HomeFragment fragment) {
   }
}
