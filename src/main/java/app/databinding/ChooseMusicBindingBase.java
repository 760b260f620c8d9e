/*
 * Keeps the search view, toolbar and ad frame of the bound layout as final fields, fixed once by
 * the constructor. Its parameters run in alphabetical name order, so the subclass passes slots 3,
 * 2, 1, 4 and 5, and each cast there must match the parameter type at that position.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ChooseMusicBindingBase extends ViewDataBinding {
    public final androidx.appcompat.widget.SearchView searchView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.FrameLayout viewAds;

    public ChooseMusicBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recycleView
        , androidx.appcompat.widget.SearchView searchView
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvNoVideo
        , android.widget.FrameLayout viewAds
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchView = searchView;
        this.toolbar = toolbar;
        this.viewAds = viewAds;
    }
}
