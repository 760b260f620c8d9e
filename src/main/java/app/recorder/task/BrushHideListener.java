/*
 * Click handler that hides a given ConstraintLayout; BrushShowListener is the counterpart that
 * makes it visible again.
 */
package app.recorder.task;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvania.irecorder.service.BrushService;

public class BrushHideListener implements View.OnClickListener {
  public final ConstraintLayout layout;

  /**
   * The BrushService argument is accepted but not kept.
   */
  public BrushHideListener(BrushService service, ConstraintLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View view) {
    // GONE, so the layout takes no space while hidden.
    layout.setVisibility(View.GONE);
  }
}
