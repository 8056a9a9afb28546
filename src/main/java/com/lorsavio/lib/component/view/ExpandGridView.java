/*
 * Grid that measures its height from a fixed spec of its own, ignoring the parent's, and consumes
 * move events so it never scrolls itself.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExpandGridView extends GridView{

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandGridView(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int i = MeasureSpec.makeMeasureSpec(536870911, -2147483648);
		super.onMeasure(widthMeasureSpec, i);
	}
	
	
	public boolean dispatchTouchEvent(MotionEvent event)
	{
	   // Only move events are consumed; downs and ups still reach super, so taps work.
	   if (event.getAction() == MotionEvent.ACTION_MOVE)
	   {
	       return true; //禁止Gridview进行滑动
	    }
	    return super.dispatchTouchEvent(event);
	}
}
