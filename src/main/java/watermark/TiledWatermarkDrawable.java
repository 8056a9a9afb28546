/*
 * Fills its area with repeated copies of a rotated text tile. The constructor renders a
 * RotatedTextDrawable once into a bitmap of that drawable's intrinsic size. The bitmap is wrapped
 * in a BitmapShader that repeats on both axes, so draw is a single rectangle fill. The tile is
 * fixed at construction.
 */
package watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class TiledWatermarkDrawable extends Drawable {

    public RectF bounds;
    public BitmapShader shader;
    public Paint paint;
    public RotatedTextDrawable drawable;

    public TiledWatermarkDrawable(String text, int textColor, int textSize, int backgroundColor) {
        drawable = new RotatedTextDrawable(text, textColor, textSize, backgroundColor);
        bounds = new RectF();

        //Create Bitmap to use as a shader
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap =  Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill always starts at 0,0 and runs to bounds.right and bounds.bottom, ignoring left
        // and top. The shader uses canvas coordinates, so tiles line up with the canvas origin.
        canvas.drawRect(0, 0, bounds.right, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha applies to the whole tiled fill, on top of the tile's own colors.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Does not call super, so only the bounds field read by draw changes, not the bounds that
     * Drawable itself keeps.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }
}
