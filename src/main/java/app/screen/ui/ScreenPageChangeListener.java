/*
 * Keeps the home toolbar and bottom navigation in step with the pager. For page 0 or 1 it
 * refreshes that page when the fragment's matching update flag is set, then shows the select
 * button. For page 2 it calls onLastPageSelected and hides the button. After that it unchecks the
 * previously checked navigation item, checks the item at the new position and records it in
 * selectedMenuItem.
 */
package app.screen.ui;

import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.velvania.app.iscreenrecorder.R;

public class ScreenPageChangeListener implements ViewPager.OnPageChangeListener {
   public final HomeFragment owner;

   public ScreenPageChangeListener(HomeFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      if (position != 0) {
         if (position != 1) {
            if (position == 2) {
               this.owner.onLastPageSelected();
               this.owner.binding.toolbar.getMenu().findItem(R.id.selectItem_btn).setVisible(false);
            }
         } else {
            HomeFragment fragment = this.owner;
            if (fragment.updateOnSecondPage) {
               fragment.updateSecondPage();
            }
            this.owner.binding.toolbar.getMenu().findItem(R.id.selectItem_btn).setVisible(true);
         }
      } else {
         HomeFragment fragment = this.owner;
         if (fragment.updateOnFirstPage) {
            fragment.updateFirstPage();
         }
         this.owner.binding.toolbar.getMenu().findItem(R.id.selectItem_btn).setVisible(true);
      }

      // Move the checked state of the bottom navigation to the selected page.
      HomeFragment fragment = this.owner;
      // Before the first page change is recorded, selectedMenuItem is null, so item 0 is unchecked
      // instead.
      MenuItem selectedItem = fragment.selectedMenuItem;
      if (selectedItem != null) {
         selectedItem.setChecked(false);
      } else {
         fragment.binding.bottomNavigation.getMenu().getItem(0).setChecked(false);
      }
      // position is used directly as a menu index, so pager pages and navigation items must share
      // the same order.
      this.owner.binding.bottomNavigation.getMenu().getItem(position).setChecked(true);
      HomeFragment current = this.owner;
      current.selectedMenuItem = current.binding.bottomNavigation.getMenu().getItem(position);
   }
}
