package com.lorsavio.lib.component.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a copy of a list's group header over the top of the list. {@link StickyItemDecoration}
 * tells it which header position is current; the DataCallback binds that position's data into the
 * copy.
 */
public class StickyHeadContainer extends FrameLayout {

	public interface DataCallback {
		void onDataChange(int pos);
	}

	public DataCallback dataCallback;
	public int dataPosition = -1;

	public StickyHeadContainer(Context context) {
		this(context, null);
	}

	public StickyHeadContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataCallback(DataCallback dataCallback) {
		this.dataCallback = dataCallback;
	}

	/**
	 * Binds the header at pos; the callback runs each time the list is drawn so that changed data
	 * (a check, a remark) shows at once.
	 */
	public void onDataChange(int pos) {
		dataPosition = pos;
		if (dataCallback != null) {
			dataCallback.onDataChange(pos);
		}
	}

	/**
	 * A negative offset pushes the header up as the next group's header reaches it.
	 */
	public void scrollChild(int offset) {
		setTranslationY(offset);
	}
}
