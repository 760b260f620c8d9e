/*
 * Exposes a text button, two image buttons and two seek bars as final fields set once in the
 * constructor. Parameters follow alphabetical name order, which is why slot 4 comes before slots 1
 * and 2 in the subclass call.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MusicAddBindingBase extends ViewDataBinding {
    public final android.widget.TextView addMusicBtn;
    /**
     * Filled from slot 1 (close_btn); doneButton below comes from slot 2 (done_btn).
     */
    public final android.widget.ImageView closeButton;
    public final android.widget.ImageView doneButton;
    /**
     * Filled from slot 5 (seek_bar_music_add); originSeekBar below comes from slot 7
     * (seek_bar_origin).
     */
    public final android.widget.SeekBar musicSeekBar;
    public final android.widget.SeekBar originSeekBar;

    public MusicAddBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView addMusicBtn
        , android.widget.ImageView closeButton
        , android.widget.ImageView doneButton
        , android.widget.TextView musicAddText
        , android.widget.TextView musicBackgroundText
        , android.widget.SeekBar musicSeekBar
        , android.widget.SeekBar originSeekBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // MusicAddBinding passes the add_music_btn view (slot 4) first. musicAddText and
        // musicBackgroundText are not kept.
        this.addMusicBtn = addMusicBtn;
        this.closeButton = closeButton;
        this.doneButton = doneButton;
        this.musicSeekBar = musicSeekBar;
        this.originSeekBar = originSeekBar;
    }
}
