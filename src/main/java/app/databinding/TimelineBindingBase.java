/*
 * Takes the bottom container, two image buttons and the timeline view in alphabetical name order,
 * and keeps all of them except the bottom container as final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TimelineBindingBase extends ViewDataBinding {
    public final android.widget.ImageView closeBtn;
    public final android.widget.ImageView doneBtn;
    public final com.velvania.irecorder.axvideotimelineview.AXVideoTimelineView videoTimeline;

    public TimelineBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout bottom
        , android.widget.ImageView closeBtn
        , android.widget.ImageView doneBtn
        , com.velvania.irecorder.axvideotimelineview.AXVideoTimelineView videoTimeline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeBtn = closeBtn;
        this.doneBtn = doneBtn;
        this.videoTimeline = videoTimeline;
    }
}
