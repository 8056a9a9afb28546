package com.lorsavio.lib.component.view.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pad that records a finger-drawn signature in black strokes over an optional earlier signature
 * (setBitmap). While signing, the scrolling parents keep their hands off the touches.
 */
public class SignatureView extends View {

	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Path path = new Path();
	public Bitmap bitmap;
	public boolean enableSignature = true;
	public boolean empty = true;
	public float lastX, lastY;
	public ViewGroup parentScrollView;

	public SignatureView(Context context) {
		this(context, null);
	}

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setPenSize(float size) {
		paint.setStrokeWidth(size);
		invalidate();
	}

	/**
	 * The scrolling parent that must not take the strokes as scrolls; without one, the direct
	 * parent is asked.
	 */
	public void setParentScroolView(ViewGroup parent) {
		this.parentScrollView = parent;
	}

	public void setEnableSignature(boolean enable) {
		this.enableSignature = enable;
	}

	public void clear() {
		path.reset();
		bitmap = null;
		empty = true;
		invalidate();
	}

	public boolean isEmpty() {
		return empty;
	}

	/**
	 * Shows an earlier signature, scaled to the pad; new strokes go over it.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		empty = bitmap == null && path.isEmpty();
		invalidate();
	}

	/**
	 * The pad as it shows, on white, at the pad's size.
	 */
	public Bitmap getSignatureBitmap() {
		Bitmap result = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		draw(canvas);
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableSignature) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				(parentScrollView != null ? parentScrollView : getParent()).requestDisallowInterceptTouchEvent(true);
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				empty = false;
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				empty = false;
				(parentScrollView != null ? parentScrollView : getParent()).requestDisallowInterceptTouchEvent(false);
				break;
			default:
				return false;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		canvas.drawPath(path, paint);
	}
}
