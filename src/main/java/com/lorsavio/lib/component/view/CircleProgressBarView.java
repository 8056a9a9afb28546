/*
 * Draws a density-scaled ring: setProgress clamps the value and asks for a redraw, and onDraw
 * paints a full background circle, then the progress arc over it from the top, then the centred
 * percentage.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to the given percentage (0 to 100), with the
 * percentage written in its middle.
 */
public class CircleProgressBarView extends View {

	public int progress;
	public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF oval = new RectF();

	public CircleProgressBarView(Context context) {
		this(context, null);
	}

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6 * density);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		// Clamped so that the sweep stays within one turn: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on the oval's edge, so the oval is inset by half its width; without
		// that, the outer half of the ring would be cut off at the view's bounds.
		float inset = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		oval.set(inset, inset, size - inset, size - inset);
		ringPaint.setColor(Color.parseColor("#E0E0E0"));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.parseColor("#1E88E5"));
		// -90 degrees starts the arc at the top, and each percent is 3.6 degrees, so a progress of
		// 25 sweeps 90 degrees to the right-hand side.
		canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
		// ascent is negative and descent positive, so subtracting half their sum lowers the
		// baseline until the glyphs are centred: an ascent of -13 and a descent of 3 move it down
		// by 5.
		canvas.drawText(progress + "%", size / 2, size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
