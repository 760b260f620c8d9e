/*
 * Runnable that starts a shimmer on a view: it flags the view as shimmering, animates its
 * gradientX property across the view's width and stores the animator in the shared ShimmerState,
 * which the end listener clears again.
 */
package app.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ShimmerStarter implements Runnable {
    public final ShimmerState state;
    public final View view;
    public ShimmerStarter(    ShimmerState state,    View view){
        this.state=state;
        this.view=view;
    }
    public void run(){
        ((Shimmerable)this.view).setShimmering(true);
        float startPos=0.0f;
        // Width is read at run time, so before layout it is 0 and nothing moves; direction 1
        // sweeps right to left.
        float endPos=this.view.getWidth();
        if (state.gradientDirection == 1) {
            startPos=view.getWidth();
            endPos=0.0f;
        }
        this.state.animator=ObjectAnimator.ofFloat(this.view,"gradientX",startPos,endPos);
        this.state.animator.setRepeatCount(this.state.repeatCount);
        this.state.animator.setDuration(this.state.duration);
        this.state.animator.setStartDelay(0L);
        this.state.animator.addListener(new Animator.AnimatorListener(){
            // With repeatCount -1 this fires only once the animator is cancelled or ended.
            public void onAnimationEnd(            Animator animator){
                ((Shimmerable)view).setShimmering(false);
                view.postInvalidateOnAnimation();
                state.animator=null;
            }
            public void onAnimationCancel(            Animator animator){
            }
            public void onAnimationRepeat(            Animator animator){
            }
            public void onAnimationStart(            Animator animator){
            }
        });
        state.animator.start();
    }
}
