/*
 * A view that shows one bitmap and lets the user pan it with one finger and pinch-zoom it with
 * two. onTouchEvent turns gestures into state (drawMode, scale, scaleDelta, the pinch midpoint and
 * a pending dx/dy) and calls invalidate; onDraw then rebuilds the Matrix from that state through
 * one of three draw methods, which write back the new translation and on-screen size for the next
 * gesture. Fit mode, set by setImageBitmap, centres the image and fixes minScale, and zoom is then
 * kept between minScale and four times it. onLayout must record the view size before fitting gives
 * a useful result.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

public class ZoomImageView extends View {

    public int viewWidth;
    public int viewHeight;

    /**
     * Rebuilt from scratch on every draw; the values that carry over between frames are transX,
     * transY and scale.
     */
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();

    /**
     * -1 marks that no earlier pointer position is known, so the next move sets the anchor instead
     * of moving the image.
     */
    public float lastX = -1;
    public float lastY = -1;

    public float imageWidth;// 图像宽度
    public float imageHeight;// 图像高度

    /**
     * Current top-left corner of the drawn image in view pixels, written back by every draw
     * method.
     */
    public float transX;// 图像的X轴偏移
    public float transY;// 图像的Y轴偏移

    /**
     * Pending pan offset from the latest move, used and then zeroed by drawTranslated.
     */
    public float dx;
    public float dy;

    public float midX;
    public float midY;

    /**
     * A value outside 1 to 4 falls to onDraw's default branch, which draws with the matrix as it
     * already is.
     */
    public int drawMode = 1;// 1自适应view展示；2放大；3缩小；4平移
    /**
     * minScale is the fit scale from drawFitCenter; scaleDelta is the ratio of the new scale to
     * the old one in the last pinch step; lastDistance is the finger spacing that ratio is
     * measured from.
     */
    public float minScale;
    public float scale;
    public float scaleDelta;
    public double lastDistance;

    public ZoomImageView(Context context) {
        super(context);
    }


    /**
     * Reads pointers 0 and 1, so it needs two pointers; it is only called when the pointer count
     * is 2.
     */
    public final void updateMidpoint(MotionEvent event) {
        float x = 0f;
        float y = 0f;
        x = (event.getX(0) + event.getX(1)) / 2;
        y = (event.getY(0) + event.getY(1)) / 2;
        midX = x;
        midY = y;
    }

    /**
     * Straight-line distance between the first two pointers, e.g. pointers 30 px apart in x and 40
     * in y give 50.
     */
    public final double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Mode 1 refits the image and resets scale on every draw until a gesture changes the mode.
        switch (drawMode) {
            case 1://适应view大小居中展示
                drawFitCenter(canvas);
                break;
            case 2:
            case 3://缩放图片
                drawClamped(canvas);
                break;
            default:
                canvas.drawBitmap(bitmap, matrix, null);
                break;
            case 4://移动图片
                drawTranslated(canvas);
                break;
        }
    }


    /**
     * 根据缩放比初始化图片
     *
     * @param canvas
     */
    public final void drawFitCenter(Canvas canvas) {
        if (bitmap == null) return;
        matrix.reset();
        float scale = 0;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // An image that fits on both axes stays at natural size and is centred, so minScale is 1
        // and pinching out can reach 4x.
        if (bitmapWidth <= viewWidth && bitmapHeight <= viewHeight) {//图片宽小于控件宽，高小于控件高，居中展示即可
            float dx = (viewWidth - bitmap.getWidth()) / 2f;
            float dy = (viewHeight - bitmap.getHeight()) / 2f;
            matrix.postTranslate(dx, dy);
            this.transX = dx;
            this.transY = dy;
            minScale = 1f;
            this.scale = 1f;
            this.imageWidth = bitmapWidth;
            this.imageHeight = bitmapHeight;
        } else {
            //图片宽或高超出控件，需要按照缩放比缩放后，展示出来
            if (bitmapWidth / (viewWidth * 1.0f) > bitmapHeight / (viewHeight * 1.0f)) {
                // The axis that overflows more sets the scale: a 2000x1000 bitmap in a 1000x1000
                // view has ratios 2.0 and 1.0, so width wins, scale is 0.5, and the 500 px high
                // result is centred with dy = (1000 - 500) / 2 = 250.
                scale = viewWidth / (bitmapWidth * 1.0f);
                matrix.postScale(scale, scale);
                float dy = (viewHeight - bitmapHeight * scale) / 2f;
                matrix.postTranslate(0, dy);
                this.transX = 0;
                this.transY = dy;
                minScale = scale;
                this.scale = minScale;
            } else {
                scale = viewHeight / (bitmapHeight * 1.0f);
                matrix.postScale(scale, scale);
                float dx = (viewWidth - bitmapWidth * scale) / 2f;
                matrix.postTranslate(dx, 0);
                this.transX = dx;
                this.transY = 0;
                minScale = scale;
                this.scale = minScale;
            }
            // These are the on-screen size, which later pans are clamped against.
            this.imageWidth = bitmapWidth * minScale;
            this.imageHeight = bitmapHeight * minScale;
        }
        canvas.drawBitmap(bitmap, matrix, null);
    }


    /**
     * 平移图片功能
     *
     * @param canvas
     */
    public final void drawTranslated(Canvas canvas) {
        if (bitmap == null) return;
        matrix.reset();
        // Adds the pending move to the stored offset and keeps the current zoom.
        float dx = this.dx + this.transX;
        float dy = this.dy + this.transY;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        transX = dx;
        transY = dy;
        // Zeroing the pending offset stops a later redraw with no new move from shifting the image
        // again.
        this.dx = 0;
        this.dy = 0;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    public final void drawClamped(Canvas canvas) {
        if (bitmap == null) return;
        matrix.reset();
        matrix.postScale(scale, scale);
        float dx;
        float dy;
        float bitmap_temp_x = bitmap.getWidth() * scale;
        float bitmap_temp_y = bitmap.getHeight() * scale;

        // An axis narrower than the view is centred; otherwise the offset is scaled about the
        // pinch midpoint so the image point under the fingers stays put: with transX -100, midX
        // 200 and scaleDelta 1.5, dx = -150 - 100 = -250, and the point 300 px from the old left
        // edge moves to -250 + 450 = 200 again.
        if (bitmap_temp_x < viewWidth) {
            dx = (viewWidth - bitmap_temp_x) / 2;
        } else {
            dx = transX * scaleDelta + (1 - scaleDelta) * midX;
            // The clamp keeps image edges from moving inside the view: dx above 0 would leave a
            // gap on the left, and viewWidth - dx beyond the scaled width would leave one on the
            // right.
            if (dx > 0) {
                dx = 0;
            } else if (viewWidth - dx > bitmap_temp_x) {
                dx = viewWidth - bitmap_temp_x;
            }
        }
        if (bitmap_temp_y < viewHeight) {
            dy = (viewHeight - bitmap_temp_y) / 2;
        } else {
            // The vertical axis uses the same centring, midpoint scaling and clamping as the
            // horizontal one.
            dy = transY * scaleDelta + (1 - scaleDelta) * midY;
            if (dy > 0) {
                dy = 0;
            } else if (viewHeight - dy > bitmap_temp_y) {
                dy = viewHeight - bitmap_temp_y;
            }
        }
        matrix.postTranslate(dx, dy);
        transX = dx;
        transY = dy;
        // The new scaled size is stored for the next pan clamp.
        imageWidth = bitmap_temp_x;
        imageHeight = bitmap_temp_y;
        canvas.drawBitmap(bitmap, matrix, null);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is only refreshed when the bounds change; the draw methods read these fields,
        // not getWidth.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // Lifting the last finger forgets the anchor, so the next drag starts without a
                // jump.
                lastX = -1;
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();

                    // The first move of a drag only sets the anchor, which gives a zero delta.
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }
                    drawMode = 4;
                    dx = x - lastX;
                    dy = y - lastY;
                    // A step that would pull an image edge inside the view is dropped on that
                    // axis, not shortened; an image narrower than the view cannot be panned on
                    // that axis at all, since any offset fails one of the two checks.
                    if (transX + dx > 0) {
                        dx = 0;
                    } else if (viewWidth - (transX + dx) > imageWidth) {
                        dx = 0;
                    }
                    if (transY + dy > 0) {
                        dy = 0;
                    } else if (viewHeight - (transY + dy) > imageHeight) {
                        dy = 0;
                    }
                    invalidate();
                    lastX = x;
                    lastY = y;
                } else if (event.getPointerCount() == 2) {
                    updateMidpoint(event);
                    double zoomDistance = spacing(event);
                    // Growing spacing means zoom in (mode 2), otherwise zoom out (mode 3); a step
                    // is applied only while the scale still has room to move that way.
                    if (zoomDistance > lastDistance) {
                        drawMode = 2;
                    } else {
                        drawMode = 3;
                    }
                    if ((drawMode == 2 && scale < 4 * minScale) || (drawMode == 3 && scale > minScale)) {
                        // scaleDelta is recomputed after the clamp, so drawClamped moves the image
                        // by the ratio actually applied: with minScale 0.5, scale 1.8 and a raw
                        // ratio of 1.25, scale clamps from 2.25 to 2.0 and scaleDelta becomes
                        // about 1.11.
                        scaleDelta = (float) (zoomDistance / lastDistance);
                        float lastScale = scale;
                        scale = scale * scaleDelta;
                        if (scale > minScale * 4) {
                            scale = minScale * 4;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        scaleDelta = scale / lastScale;
                        invalidate();
                        // lastDistance advances only when a step is applied, so at a limit the
                        // ratio is still measured from the last applied spacing.
                        lastDistance = zoomDistance;
                    }

                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger going down sets the reference spacing for the first pinch
                // step.
                if (event.getPointerCount() == 2) {
                    lastDistance = spacing(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Going from two fingers to one clears the anchor, so the first move of the
                // remaining finger does not jump by the gap between the fingers.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
        }
        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap returns to fit mode, which recomputes minScale and scale on the next draw.
        drawMode = 1;
        invalidate();
    }
}
