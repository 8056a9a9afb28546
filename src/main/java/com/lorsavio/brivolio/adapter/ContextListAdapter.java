/*
 * Keeps the Context given to the list adapter so callers can fetch it later.
 */
package com.lorsavio.brivolio.adapter;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.List;

public abstract class ContextListAdapter extends CommonAdapter {
	private Context context;

	/**
	 * Static accessor that reads the stored Context from the adapter passed in.
	 */
	public static Context getContext(ContextListAdapter adapter) {
		return adapter.context;
	}

	protected ContextListAdapter(Context context, int layoutId, List datas) {
		super(context, layoutId, datas);
		this.context = context;
	}
}
