package app.screen.ui;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvania.app.iscreenrecorder.R;

/**
 * Moves the home pager to the page of the tapped bottom navigation item.
 */
public class ScreenNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
   public final HomeFragment owner;

   public ScreenNavListener(HomeFragment owner) {
      this.owner = owner;
   }

   /**
    * Swiping is off, so the pager changes page only from here.
    */
   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.videos:
            owner.binding.viewPager.setCurrentItem(0);
            break;
         case R.id.images:
            owner.binding.viewPager.setCurrentItem(1);
            break;
         case R.id.setting:
            owner.binding.viewPager.setCurrentItem(2);
            break;
      }
      return true;
   }
}
