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

    /**
     * Argument order must match MainBinding's call: the first FrameLayout becomes adView, the
     * second becomes appBar, and the first Toolbar becomes toolbar.
     */
    public MainBindingBase(Object obj, View view, int i, FrameLayout frameLayout, FrameLayout frameLayout2, BottomNavigationView bottomNavigationView, Toolbar toolbar2, Toolbar toolbar3, AppBarLayout appBarLayout, CustomViewPager customViewPager) {
        super(obj, view, i);
        this.adView = frameLayout;
        this.appBar = frameLayout2;
        this.bottomNavigation = bottomNavigationView;
        this.toolbar = toolbar2;
        this.editToolbar = toolbar3;
        this.viewPager = customViewPager;
    }
}
