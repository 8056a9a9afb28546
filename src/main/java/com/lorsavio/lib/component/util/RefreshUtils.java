package com.lorsavio.lib.component.util;

import android.content.Context;

import com.lorsavio.lib.component.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

/**
 * The common look of the pull-to-refresh lists: a blue radar header and a drag rate of one half.
 * The callers set what the list may do (refresh, load more) themselves.
 */
public class RefreshUtils {

	public static final float DEFAULT_DRAG_RATE = 0.5f;

	public static void initRefreshLayout(Context context, SmartRefreshLayout refreshLayout) {
		initRefreshLayout(context, refreshLayout, DEFAULT_DRAG_RATE);
	}

	public static void initRefreshLayout(Context context, SmartRefreshLayout refreshLayout, float dragRate) {
		refreshLayout.setDragRate(dragRate);
		BezierRadarHeader header = new BezierRadarHeader(context);
		header.setPrimaryColor(context.getResources().getColor(R.color.text_blue));
		refreshLayout.setRefreshHeader(header);
	}
}
