package com.lorsavio.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes on an activity: the visible part of its window
 * shrinks by more than a fifth of the screen while the keyboard is up.
 */
public class SoftKeyBoardMgr {
	private final View rootView;
	private int visibleHeight;
	private OnSoftKeyBoardChangeListener listener;

	public SoftKeyBoardMgr(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int height = r.height();
				if (visibleHeight == 0) {
					visibleHeight = height;
					return;
				}
				int diff = visibleHeight - height;
				int threshold = rootView.getHeight() / 5;
				if (listener != null && diff > threshold) {
					listener.keyBoardShow(diff);
					visibleHeight = height;
				} else if (listener != null && -diff > threshold) {
					listener.keyBoardHide(-diff);
					visibleHeight = height;
				}
			}
		});
	}

	public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
		this.listener = listener;
	}

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}
}
