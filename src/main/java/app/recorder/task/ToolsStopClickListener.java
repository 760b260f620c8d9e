/*
 * Stops ToolsService from within when the view it is set on is clicked; the clicked view itself is
 * not read.
 */
package app.recorder.task;

import android.view.View;

import com.velvania.irecorder.service.ToolsService;

public class ToolsStopClickListener implements View.OnClickListener {

    public final ToolsService service;

    public ToolsStopClickListener(ToolsService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
