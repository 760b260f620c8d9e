/*
 * Exposes the close and done images, the speed seek bar and its title text as final fields set
 * once in the constructor, taking them in alphabetical parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SpeedBindingBase extends ViewDataBinding {
    public final android.widget.ImageView closeBtn;
    public final android.widget.ImageView doneBtn;
    public final com.xw.repo.BubbleSeekBar speedSeekBar;
    public final android.widget.TextView titleSeekBar;

    public SpeedBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeBtn
        , android.widget.ImageView doneBtn
        , com.xw.repo.BubbleSeekBar seekbarSpeed
        , android.widget.TextView titleSeekBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeBtn = closeBtn;
        this.doneBtn = doneBtn;
        // The parameter seekbarSpeed is stored under the field name speedSeekBar.
        this.speedSeekBar = seekbarSpeed;
        this.titleSeekBar = titleSeekBar;
    }
}
