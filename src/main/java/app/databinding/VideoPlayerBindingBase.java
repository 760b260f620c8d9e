/*
 * Abstract ViewDataBinding parent for the video player binding that stores incoming views under
 * role-based public fields, such as icBack as backButton and textLeft as leftTime. Its constructor
 * takes sixteen views in alphabetical order of their layout names; thirteen are stored, while
 * bottom, toolbar and viewSeekBa are accepted but not kept.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.velvania.irecorder.exoplayer.ExoPlayerView;

public abstract class VideoPlayerBindingBase extends ViewDataBinding {
  public final FrameLayout adContainer;
  public final ImageView backButton;
  public final ConstraintLayout rootLayout;
  public final TextView saveButton;
  public final View controlView;
  public final TextView leftTime;
  public final ImageView musicButton;
  public final ImageView playButton;
  public final ExoPlayerView playerView;
  public final TextView rightTime;
  public final SeekBar seekBar;
  public final ImageView speedButton;
  public final ImageView trimButton;

  public VideoPlayerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ConstraintLayout bottom, View controlView, ImageView icBack,
      ImageView icPlayBtn, ImageView musicBtn, ConstraintLayout root, TextView saveBtn,
      SeekBar seekbar, ImageView speedBtn, TextView textLeft, TextView textRight, LinearLayout toolbar,
      ImageView trimBtn, ExoPlayerView videoView, LinearLayout viewSeekBa) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.controlView = controlView;
    this.backButton = icBack;
    this.playButton = icPlayBtn;
    this.musicButton = musicBtn;
    // This is slot 0 of the mapped array; the subclass clears its tag right after this constructor
    // returns.
    this.rootLayout = root;
    this.saveButton = saveBtn;
    this.seekBar = seekbar;
    this.speedButton = speedBtn;
    this.leftTime = textLeft;
    this.rightTime = textRight;
    this.trimButton = trimBtn;
    // The player view arrives from slot 4, the layout's video_view.
    this.playerView = videoView;
  }
}
