/*
 * Stores a checked flag and two drawable ids and redraws from them whenever any of them changes;
 * isChecked and getCheckStatus read the same flag.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorsavio.lib.component.R;

/**
 * Image that shows one of two drawables for its checked state. A click does not toggle it: the
 * callers decide and call setChecked.
 */
public class CheckableImageView extends AppCompatImageView {

	/**
	 * Starts false, so a new view shows the unchecked drawable.
	 */
	public boolean isChecked;
	public int checkedBgDrawableResId = R.drawable.checkbox_checked;
	public int unCheckedBgDrawableResId = R.drawable.checkbox_normal;

	public CheckableImageView(Context context) {
		this(context, null);
	}

	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Draws the unchecked image at once, since the flag starts false.
		updateView();
	}

	public final void updateView() {
		setImageResource(isChecked ? checkedBgDrawableResId : unCheckedBgDrawableResId);
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
		updateView();
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean getCheckStatus() {
		return isChecked;
	}

	/**
	 * Changing a drawable redraws at once, so it may be set before or after setChecked.
	 */
	public void setCheckedBgDrawableResId(int resId) {
		checkedBgDrawableResId = resId;
		updateView();
	}

	public void setUnCheckedBgDrawableResId(int resId) {
		unCheckedBgDrawableResId = resId;
		updateView();
	}
}
