/*
 * Turns downward drags made while the content is at the top into extra height on zoomView. setZoom
 * resizes it relative to the height captured when the pull began and reports the distance to the
 * zoom listener. On release or cancel, springBack animates zoomDistance back to 0 through the same
 * setZoom. onScrollChanged forwards every scroll change unchanged.
 */
package com.lorsavio.lib.component.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose header view grows while the content is pulled down from the top, and springs
 * back on release. The zoom listener hears the pulled distance (0 once back); the scroll listener
 * hears every scroll change.
 */
public class HeadZoomScrollView extends ScrollView {

	public interface onZoomListener {
		void onZoom(float dy);
	}

	public interface OnScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	/** Share of the finger's travel that the header grows by. */
	public static final float PULL_RATE = 0.4f;

	public View zoomView;
	public int zoomViewHeight;
	public float startY;
	public boolean pulling;
	public float zoomDistance;
	public onZoomListener zoomListener;
	public OnScrollListener scrollListener;

	public HeadZoomScrollView(Context context) {
		this(context, null);
	}

	public HeadZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setZoomView(View zoomView) {
		this.zoomView = zoomView;
	}

	public void setOnZoomListener(onZoomListener listener) {
		this.zoomListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (!pulling) {
					// A pull starts only at the very top; elsewhere the move falls through to
					// normal scrolling.
					if (getScrollY() != 0) {
						break;
					}
					// The first move at the top becomes the reference point, so the distance
					// starts at 0 rather than at the down position.
					startY = ev.getY();
					pulling = true;
					if (zoomView != null) {
						zoomViewHeight = zoomView.getHeight();
					}
				}
				// Only 40% of the finger travel is applied, so a 100-pixel drag enlarges the
				// header by 40 pixels.
				float distance = (ev.getY() - startY) * PULL_RATE;
				if (distance < 0) {
					// Dragging back above the start point ends the pull, restores the natural
					// height and lets the ScrollView scroll again.
					pulling = false;
					setZoom(0);
					break;
				}
				setZoom(distance);
				// The event is consumed so that the ScrollView does not also scroll while the
				// header grows.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					springBack();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	public final void setZoom(float distance) {
		zoomDistance = distance;
		// A captured height of 0 leaves the layout untouched, but the listener still hears the
		// distance.
		if (zoomView != null && zoomViewHeight > 0) {
			ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
			lp.height = (int) (zoomViewHeight + distance);
			zoomView.setLayoutParams(lp);
		}
		if (zoomListener != null) {
			zoomListener.onZoom(distance);
		}
	}

	public final void springBack() {
		// Animates from the current pull to 0 over 200 ms. Each frame goes through setZoom, so the
		// listener's last call is 0.
		ValueAnimator animator = ValueAnimator.ofFloat(zoomDistance, 0f).setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setZoom((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScroll(l, t, oldl, oldt);
		}
	}
}
