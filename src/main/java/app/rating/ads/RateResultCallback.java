/*
 * Called after any rating-dialog choice, once the dialog has been cancelled.
 */
package app.rating.ads;

public interface RateResultCallback {
  void onRated();
}
