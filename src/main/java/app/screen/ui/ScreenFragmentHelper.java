package app.screen.ui;

import app.rating.ads.BannerAdCallback;

/**
 * The constructor ignores the fragment, and the class declares no members of its own.
 */
public class ScreenFragmentHelper implements BannerAdCallback {
   public ScreenFragmentHelper(ScreenFragment fragment) {
   }
}
