package app.screen.ui;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the owning fragment; the class declares no methods itself.
 */
public class ScreenNavListener implements BottomNavigationView.b_2 {
   public final ScreenFragment owner;

   public ScreenNavListener(ScreenFragment owner) {
      this.owner = owner;
   }
}
