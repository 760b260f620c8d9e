// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView 1.1.x): an ImageView that
// shows the image with a crop frame, the largest centred frame of the chosen mode's ratio, and cuts
// that frame out of the bitmap.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike SimpleCropView, whose crop frame the user can move and resize by touch, the frame here is
 * fixed: the largest centred rectangle of the mode's ratio, which onDraw shades around and
 * getCroppedBitmap cuts out.
 */
public class CropImageView extends ImageView {
    private final Paint mOverlayPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.SQUARE;
    private int mCustomRatioX = 1;
    private int mCustomRatioY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        mOverlayPaint.setColor(0xBB000000);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        invalidate();
    }

    /**
     * Sets the CUSTOM mode with a frame of ratioX : ratioY (width : height).
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        mCustomRatioX = ratioX;
        mCustomRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    /**
     * The crop frame in the bitmap's pixels, or null without a bitmap.
     */
    public RectF getActualCropRect() {
        if (mBitmap == null) {
            return null;
        }
        float width = mBitmap.getWidth();
        float height = mBitmap.getHeight();
        float ratioX;
        float ratioY;
        switch (mCropMode) {
            case RATIO_4_3: ratioX = 4; ratioY = 3; break;
            case RATIO_3_4: ratioX = 3; ratioY = 4; break;
            case RATIO_16_9: ratioX = 16; ratioY = 9; break;
            case RATIO_9_16: ratioX = 9; ratioY = 16; break;
            case CUSTOM: ratioX = mCustomRatioX; ratioY = mCustomRatioY; break;
            case SQUARE:
            case CIRCLE: ratioX = 1; ratioY = 1; break;
            default: ratioX = width; ratioY = height; break;
        }
        float frameWidth = Math.min(width, height * ratioX / ratioY);
        float frameHeight = frameWidth * ratioY / ratioX;
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    /**
     * The bitmap's part inside the crop frame, or null without a bitmap.
     */
    public Bitmap getCroppedBitmap() {
        RectF frame = getActualCropRect();
        if (frame == null) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.max(1, Math.min(Math.round(frame.width()), mBitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(frame.height()), mBitmap.getHeight() - top));
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        RectF frame = getActualCropRect();
        if (drawable == null || frame == null) {
            return;
        }
        // Bitmap pixels → drawable units → view pixels.
        Matrix matrix = new Matrix();
        matrix.setScale(drawable.getIntrinsicWidth() / (float) mBitmap.getWidth(), drawable.getIntrinsicHeight() / (float) mBitmap.getHeight());
        matrix.postConcat(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        matrix.mapRect(image);
        matrix.mapRect(frame);
        canvas.drawRect(image.left, image.top, image.right, frame.top, mOverlayPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, mOverlayPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, mOverlayPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, mOverlayPaint);
        canvas.drawRect(frame, mFramePaint);
    }

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, CUSTOM, CIRCLE
    }
}
