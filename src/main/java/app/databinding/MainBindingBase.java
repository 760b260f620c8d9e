/*
 * Abstract base for the main screen's binding that stores the app bar, both toolbars, the bottom
 * navigation, the ad container and the view pager as public final fields. A subclass such as
 * MainBinding supplies the views it mapped from the layout; the AppBarLayout passed as top is
 * accepted but not kept.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvania.irecorder.controller.CustomViewPager;

public abstract class MainBindingBase extends ViewDataBinding {
    public final FrameLayout adView;
    public final FrameLayout appBar;
    public final BottomNavigationView bottomNavigation;
    public final Toolbar toolbar;
    public final Toolbar editToolbar;
    public final CustomViewPager viewPager;

    public MainBindingBase(Object bindingComponent, View root, int localFieldCount, FrameLayout adView, FrameLayout appBar, BottomNavigationView bottomNavigation, Toolbar toolbar, Toolbar editToolbar, AppBarLayout top, CustomViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.appBar = appBar;
        this.bottomNavigation = bottomNavigation;
        this.toolbar = toolbar;
        this.editToolbar = editToolbar;
        this.viewPager = viewPager;
    }
}
