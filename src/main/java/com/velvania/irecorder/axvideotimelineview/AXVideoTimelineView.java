/*
 * Draws a trimming strip for one video: FRAME_COUNT thumbnails, a handle at each edge of the
 * selection, dimmed areas outside it, a play-position line and the selected length. setVideoPath
 * reads the duration at once and resets the thumbnails. The first onDraw with a usable size starts
 * a background thread that extracts frames and posts them back to the UI thread. A touch picks the
 * nearer handle and drags it; on release the play position moves to the left edge and the listener
 * gets positions in ms. toX maps progress to x, with handleWidth of padding on each side.
 */
package com.velvania.irecorder.axvideotimelineview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velvania.app.iscreenrecorder.R;

import app.recorder.media.RecorderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A strip of frames of the video with two handles that select the trimmed part as fractions
 * (leftProgress, rightProgress) of the video. The listener hears each handle when it is let go.
 */
public class AXVideoTimelineView extends View {
    public static final int FRAME_COUNT = 10;

    public interface OnProgressChangeListener {
        /**
         * isRight tells which handle was let go; videoPosition is that handle's position and
         * startPosition the left handle's, both in ms of the video.
         */
        void onTimelineChanged(boolean isRight, long videoPosition, long startPosition);
    }

    public float leftProgress = 0f;
    /**
     * moveHandle keeps 0 <= leftProgress <= rightProgress <= 1 while dragging.
     */
    public float rightProgress = 1f;
    /** Play position as a fraction of the video, drawn as a line inside the selection. */
    public float ratio = 0f;
    /** 1 / playback speed: the selected length is shown as it will play. */
    public float speedFrame = 1f;
    public String videoPath;
    public long videoDuration = 0;
    public OnProgressChangeListener listener;

    /**
     * Changed only on the UI thread, in the runnable that loadFrames posts.
     */
    public final List<Bitmap> frames = new ArrayList<>();
    /**
     * Set before the thread starts, so each path is loaded only once; setVideoPath clears it.
     */
    private boolean framesRequested = false;
    /** 0 none, 1 the left handle, 2 the right handle. */
    private int pressedHandle = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleWidth;

    public AXVideoTimelineView(Context context) {
        this(context, null);
    }

    public AXVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels. It is the width of each handle and the padding on each side of the
        // strip.
        handleWidth = 12 * context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    /** Length of the video in ms. */
    public long getVideoDuration() {
        return videoDuration;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /** Keeps the play position inside the selection and redraws. */
    public void applyRatio() {
        ratio = Math.max(leftProgress, Math.min(rightProgress, ratio));
        invalidate();
    }

    public void setSpeedFrame(float speedFrame) {
        this.speedFrame = speedFrame;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /** Reads the duration now; the frames are taken in the background once the width is known. */
    public void setVideoPath(String path) {
        videoPath = path;
        frames.clear();
        framesRequested = false;
        // A frame load still running for the previous path is discarded later by the path check in
        // loadFrames.
        videoDuration = RecorderUtils.readVideoDuration(path);
        invalidate();
    }

    private void loadFrames(final int frameWidth, final int frameHeight) {
        framesRequested = true;
        // Path and duration are copied, so the thread uses the values of this request even if
        // setVideoPath runs in the meantime.
        final String path = videoPath;
        final long duration = videoDuration;
        new Thread(() -> {
            List<Bitmap> loaded = new ArrayList<>();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                for (int i = 0; i < FRAME_COUNT; i++) {
                    // Frames are evenly spaced from the start, with ms times 1000 giving µs. A
                    // 20,000 ms video gives steps of 2,000,000 µs, so frames at 0 s, 2 s, … 18 s.
                    long timeUs = (duration * 1000L / FRAME_COUNT) * i;
                    // OPTION_CLOSEST_SYNC takes the nearest sync frame, so a thumbnail can come
                    // from a nearby time. Null frames are skipped, so fewer than FRAME_COUNT
                    // bitmaps may be drawn, packed from the left.
                    Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        loaded.add(Bitmap.createScaledBitmap(frame, frameWidth, frameHeight, true));
                    }
                }
            } catch (Exception e) {
                // Frames gathered before the failure are still posted and drawn.
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            post(() -> {
                // Runs on the UI thread. Results for a path that has since been replaced are
                // dropped.
                if (path.equals(videoPath)) {
                    frames.clear();
                    frames.addAll(loaded);
                    invalidate();
                }
            });
        }).start();
    }

    private float stripWidth() {
        // Never below 1, so toX and the division in onTouchEvent stay finite before layout.
        return Math.max(1f, getWidth() - 2 * handleWidth);
    }

    private float toX(float progress) {
        // With width 320 px and handleWidth 24 px the strip is 272 px, and progress 0.5 maps to 24
        // + 136 = 160.
        return handleWidth + progress * stripWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float frameWidth = stripWidth() / FRAME_COUNT;
        // Waits for layout, because each thumbnail is scaled to one tenth of the strip width and
        // the full view height.
        if (!framesRequested && videoPath != null && frameWidth >= 1 && height > 0) {
            loadFrames((int) frameWidth, height);
        }
        for (int i = 0; i < frames.size(); i++) {
            canvas.drawBitmap(frames.get(i), handleWidth + i * frameWidth, 0, null);
        }
        float left = toX(leftProgress);
        float right = toX(rightProgress);
        // Dim what is cut away.
        paint.setColor(0x99000000);
        canvas.drawRect(handleWidth, 0, left, height, paint);
        canvas.drawRect(right, 0, getWidth() - handleWidth, height, paint);
        // Handles and the frame around the selection.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawRect(left - handleWidth, 0, left, height, paint);
        canvas.drawRect(right, 0, right + handleWidth, height, paint);
        canvas.drawRect(left, 0, right, handleWidth / 4, paint);
        canvas.drawRect(left, height - handleWidth / 4, right, height, paint);
        // Play position.
        paint.setColor(0xFFFFFFFF);
        float play = toX(ratio);
        canvas.drawRect(play - 1, 0, play + 1, height, paint);
        // Length of the selection as it will play.
        long selected = (long) ((rightProgress - leftProgress) * videoDuration * speedFrame);
        // Minutes are not taken modulo 60. For 0.25 of a 60,000 ms video at speedFrame 0.5,
        // selected is 7,500 ms and the text is "00:07".
        String text = String.format(Locale.US, "%02d:%02d", selected / 60000, selected / 1000 % 60);
        canvas.drawText(text, (left + right - paint.measureText(text)) / 2, height / 2f + paint.getTextSize() / 2, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // The touch x becomes a progress clamped to 0..1 inside the strip.
        float progress = Math.max(0f, Math.min(1f, (x - handleWidth) / stripWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Distances are measured to each handle's middle: the left handle lies left of its
                // edge and the right handle right of its edge.
                float toLeft = Math.abs(x - (toX(leftProgress) - handleWidth / 2));
                float toRight = Math.abs(x - (toX(rightProgress) + handleWidth / 2));
                // A touch more than two handle widths from both handles is declined and left to
                // the parent.
                if (Math.min(toLeft, toRight) > handleWidth * 2) {
                    return false;
                }
                // On equal distance the left handle is taken.
                pressedHandle = toLeft <= toRight ? 1 : 2;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // With no handle pressed, moveHandle only clamps ratio again.
                moveHandle(progress);
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedHandle == 0) {
                    return false;
                }
                moveHandle(progress);
                boolean isRight = pressedHandle == 2;
                pressedHandle = 0;
                // After each release the play position restarts at the start of the selection.
                ratio = leftProgress;
                invalidate();
                if (listener != null) {
                    // rightProgress 0.75 of a 40,000 ms video gives 30,000.
                    long position = Math.round((isRight ? rightProgress : leftProgress) * videoDuration);
                    listener.onTimelineChanged(isRight, position, Math.round(leftProgress * videoDuration));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedHandle = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveHandle(float progress) {
        if (pressedHandle == 1) {
            // A handle stops at the other one, so the selection can shrink to zero length but
            // never turn around.
            leftProgress = Math.min(progress, rightProgress);
        } else if (pressedHandle == 2) {
            rightProgress = Math.max(progress, leftProgress);
        }
        ratio = Math.max(leftProgress, Math.min(rightProgress, ratio));
        invalidate();
    }
}
