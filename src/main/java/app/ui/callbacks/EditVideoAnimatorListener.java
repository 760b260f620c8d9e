/*
 * Hides the edit screen's play button once the animation it is attached to has ended; only
 * onAnimationEnd is overridden, so start and repeat events do nothing here.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velvania.irecorder.activity.EditVideoActivity;

public class EditVideoAnimatorListener extends AnimatorListenerAdapter {
    public final EditVideoActivity activity;

    public EditVideoAnimatorListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.binding.playButton.setVisibility(View.GONE);
    }
}
