/*
 * An animated level indicator. onDraw works out each bar's height from the uptime clock and, while
 * playing, schedules its own next frame. The animation therefore runs only while playing is true
 * and the view keeps being drawn.
 */
package com.velvania.irecorder.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velvania.app.iscreenrecorder.R;

/**
 * A few vertical bars that rise and fall while playing and stand still, low, when not.
 */
public class WaveBar extends View {
    public static final int BAR_COUNT = 4;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean playing = false;

    public WaveBar(Context context) {
        this(context, null);
    }

    public WaveBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar fills 60% of its slot and is centred in it. A width of 40 gives slots of 10 px
        // and bars 6 px wide starting at 2, 12, 22 and 32.
        float slot = getWidth() / (float) BAR_COUNT;
        float barWidth = slot * 0.6f;
        int height = getHeight();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = 0.2f;
            if (playing) {
                // Each bar follows its own phase of a 600 ms wave, between 20% and 100% height.
                double phase = (now % 600L) / 600.0 * 2 * Math.PI + i * 1.3;
                // The 1.3 rad offset keeps neighbouring bars out of step; sin from -1 to 1 gives
                // levels 0.2 to 1.0.
                level = 0.6f + 0.4f * (float) Math.sin(phase);
            }
            float left = i * slot + (slot - barWidth) / 2f;
            canvas.drawRect(left, height * (1f - level), left + barWidth, height, paint);
        }
        if (playing) {
            // Requests the next frame. After setPlaying(false), the next draw posts nothing and
            // the loop ends.
            postInvalidateOnAnimation();
        }
    }
}
