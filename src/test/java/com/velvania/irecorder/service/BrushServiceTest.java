/*
 * Exercises the drawing overlay reached from the floating brush button. A tap on the button starts
 * BrushService, whose layout is added as a window. Strokes drawn into its DrawingView are checked
 * by rendering the view and sampling pixels. The test walks colour, undo, eraser, hide/show, reset
 * and close. It then drags the button onto its remove target, which turns the tool off in
 * preferences, and checks that a button destroyed right after creation stays opaque.
 */
package com.velvania.irecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.raed.drawingview.DrawingView;
import com.velvania.app.iscreenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Drawing on the screen from the floating brush button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Renders the whole view into a fresh ARGB_8888 bitmap of the view's size and returns one
     * pixel; 0 means transparent, so nothing is drawn there. The view must be laid out, because
     * createBitmap rejects a zero width or height.
     */
    private static int pixel(DrawingView view, int x, int y) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    @Test
    public void brushButtonOpensTheOverlayWhereStrokesDrawInTwoColoursAndUndoEraseResetWork() {
        // The tool flag is on before the button starts; the drag onto the remove target at the end
        // must turn it off.
        app.getSharedPreferences("screen_record", 0).edit().putBoolean("tools_brush", true).apply();
        ServiceController<FloatingControlBrushService> buttonController = Robolectric.buildService(FloatingControlBrushService.class).create();
        FloatingControlBrushService button = buttonController.get();
        // A touch that starts and ends at (20, 20), so it does not move.
        ToolsServiceTest.touch(button.floatLayout, 20, 20, 20, 20);
        Intent open = shadowOf(app).getNextStartedService();
        assertEquals(BrushService.class.getName(), open.getComponent().getClassName());

        // The started service is not run automatically, so it is built from the recorded intent
        // and given start id 1.
        ServiceController<BrushService> controller = Robolectric.buildService(BrushService.class, open).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        BrushService brush = controller.get();
        DrawingView drawing = brush.drawingView;
        assertTrue(ToolsServiceTest.windows().contains(brush.brushLayout));
        ((SeekBar) brush.brushLayout.findViewById(R.id.seek_brush_size)).setProgress(20);

        ToolsServiceTest.touch(drawing, 20, 100, 160, 100, 300, 100);
        assertEquals(Color.RED, pixel(drawing, 160, 100));
        assertEquals(Color.RED, pixel(drawing, 160, 104));
        assertEquals(0, pixel(drawing, 160, 112));
        RecyclerView colours = brush.brushLayout.findViewById(R.id.rv_colors);
        // Adapter position 4 is the swatch that draws blue, per the asserts below.
        colours.findViewHolderForAdapterPosition(4).itemView.performClick();
        ToolsServiceTest.touch(drawing, 200, 40, 200, 120, 200, 200);
        assertEquals(Color.BLUE, pixel(drawing, 200, 150));
        // The vertical blue stroke crosses the red one at (200, 100) and is painted over it.
        assertEquals(Color.BLUE, pixel(drawing, 200, 100));

        brush.brushLayout.findViewById(R.id.imv_undo).performClick();
        assertEquals(0, pixel(drawing, 200, 150));
        // Undo drops only the last stroke, so the red underneath shows again.
        assertEquals(Color.RED, pixel(drawing, 200, 100));

        brush.brushLayout.findViewById(R.id.imv_eraser).performClick();
        ToolsServiceTest.touch(drawing, 10, 100, 60, 100, 110, 100);
        assertEquals(0, pixel(drawing, 60, 100));
        // The eraser stroke ends at x=110 plus its width, so red at x=250 survives.
        assertEquals(Color.RED, pixel(drawing, 250, 100));
        View panel = brush.brushLayout.findViewById(R.id.layout_brush_panel);
        brush.brushLayout.findViewById(R.id.imv_hide).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        brush.brushLayout.findViewById(R.id.imv_show).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ToolsServiceTest.touch(drawing, 200, 300, 250, 300);
        // After hide and show, a stroke still draws in blue, not as an eraser.
        assertEquals(Color.BLUE, pixel(drawing, 220, 300));

        brush.brushLayout.findViewById(R.id.imv_reset).performClick();
        assertEquals(0, pixel(drawing, 250, 100));
        assertEquals(0, pixel(drawing, 220, 300));

        brush.brushLayout.findViewById(R.id.imv_close).performClick();
        assertTrue(shadowOf(brush).isStoppedBySelf());
        // destroy() is what takes the overlay window away; stopSelf alone only marks the service.
        controller.destroy();
        assertFalse(ToolsServiceTest.windows().contains(brush.brushLayout));

        ToolsServiceTest.dragOntoRemoveTarget(button.floatLayout, button.removeOverlay);
        assertFalse(app.getSharedPreferences("screen_record", 0).getBoolean("tools_brush", true));
        assertTrue(shadowOf(button).isStoppedBySelf());

        // A button stopped within 2 s of its start no longer fades and snaps afterwards.
        FloatingControlBrushService stopped = Robolectric.buildService(FloatingControlBrushService.class).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1f, stopped.floatLayout.getAlpha(), 0f);
    }
}
