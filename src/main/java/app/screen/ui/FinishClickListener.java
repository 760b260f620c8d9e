/*
 * Click listener that closes the given EditImageActivity by calling its finish on every click of
 * the view it is attached to.
 */
package app.screen.ui;

import android.view.View;

import com.velvania.irecorder.fragment.recoredfragment.EditImageActivity;

public class FinishClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public FinishClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
