/*
 * Draws eight rounded bars around a circle, each placed, scaled and faded from the arrays its
 * parent animates.
 */
package app.spinner;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class LineSpinnerDrawable extends FadingBarsDrawable {
    @Override
    public void drawFrame(Canvas canvas, Paint paint) {
        // Integer division comes first: width 105 gives size 10 and radius 105/2.5 − 10 = 32, so
        // bar 2, at 90°, sits 32 px below the centre, rotated 90°.
        float size = getBoundsWidth() / 10;

        for (int i = 0; i < 8; i++) {
            // save and restore keep each bar's translate, scale and rotate from carrying over to
            // the next bar.
            canvas.save();
            int width = getBoundsWidth();
            int height = bounds.height();
            float currentRadius = (getBoundsWidth() / 2.5f) - size;
            double degrees = 45 * Math.PI / 180;

            float x = (float) ((width / 2) + (currentRadius * Math.cos(degrees * i)));
            float y = (float) ((height / 2) + (currentRadius * Math.sin(degrees * i)));
            canvas.translate(x, y);
            canvas.scale(scales[i], scales[i]);
            canvas.rotate(i * (360 / 8));

            paint.setAlpha(alphas[i]);
            canvas.drawRoundRect(new RectF(-size, -size / 1.5f, size * 1.5f, size / 1.5f),
                    5.0f, 5.0f, paint);
            canvas.restore();
        }
    }
}
