/*
 * Pairs a bitmap with its own copy of the given Rect, so later changes to the caller's Rect do not
 * affect it, and reports the bitmap's allocated byte size.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class CroppedBitmap {

    public CroppedBitmap(Bitmap bitmap, Rect bounds) {
        this.bitmap = bitmap;
        this.bounds = new Rect(bounds);
    }

    public int getByteCount() {
        return bitmap.getAllocationByteCount();
    }

    public Rect bounds;
    public Bitmap bitmap;
}
