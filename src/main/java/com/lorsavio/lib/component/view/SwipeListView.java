/*
 * Slides rows by scrolling the row view itself horizontally between 0 and rightViewWidth.
 * onInterceptTouchEvent records the down point and the touched row, shuts any other open row, and
 * claims the gesture once a mostly horizontal move passes the touch slop. onTouchEvent makes the
 * same check for moves it already receives and sends the list a cancel. openRow remembers the
 * single row left open between gestures.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows slide left to uncover a right view (such as a delete button) of
 * getRightViewWidth() pixels, which the adapter lays beside the row's content. A row left more
 * than half open snaps open, else shut; touching another row shuts the open one.
 */
public class SwipeListView extends ListView {

	public final int rightViewWidth;
	public final int touchSlop;
	public float downX, downY;
	public boolean swiping;
	public View touchedRow;
	public View openRow;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hidden view's width is fixed at 80 dp, converted to pixels.
		rightViewWidth = Math.round(80 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int pos = pointToPosition((int) downX, (int) downY);
			// pointToPosition gives an adapter position; subtracting the first visible position
			// turns it into a child index.
			touchedRow = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
			if (openRow != null && openRow != touchedRow) {
				// Only one row stays open, and touching anywhere else shuts it at once without
				// animation.
				openRow.scrollTo(0, 0);
				openRow = null;
			}
		}
		else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null) {
			float dx = ev.getX() - downX;
			// The move must be past the slop and more horizontal than vertical, so vertical list
			// scrolling still works.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && touchedRow != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				// The list receives a cancel copy so it drops its pressed state and its own scroll
				// tracking.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!swiping || touchedRow == null) {
			return super.onTouchEvent(ev);
		}
		// An open row starts at full width, so the finger's offset is measured from where the row
		// rests.
		int start = touchedRow == openRow ? rightViewWidth : 0;
		// With a width of 200, a closed row, a down at 300 and a finger at 180, x is 120. Moving
		// right of the down point clamps x at 0, and further left clamps it at 200.
		int x = (int) Math.max(0, Math.min(rightViewWidth, start + downX - ev.getX()));
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				touchedRow.scrollTo(x, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// With a width of 200, a release at 120 snaps the row open and one at 90 snaps it
				// shut.
				boolean open = x > rightViewWidth / 2;
				touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
				openRow = open ? touchedRow : null;
				swiping = false;
				break;
			default:
				break;
		}
		return true;
	}
}
