/*
 * List adapter that renders OfflineInfo records, one row each, using the adapter_drafsdata_item
 * layout with name, comments and time fields. Rows are recycled through a ViewHolder stored in the
 * view tag.
 */
package com.lorsavio.lib.core.offline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.offline.fragment.BaseCachingFragment;
import com.lorsavio.lib.net.offline.OfflineInfo;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.util.List;

public class CachingDataListAdapter extends BaseAdapter{
	
	public final String tag = "CachingDataListAdapter";
	
	public Context context = null;
	public BaseCachingFragment fragment;
	/**
	 * Raw list read by reference; getView casts each element to OfflineInfo, so any other element
	 * type throws ClassCastException.
	 */
	public List dataList;
	public LayoutInflater inflater = null;
	public String userId = null;
	public boolean initialized = true;

	public CachingDataListAdapter(Context context, BaseCachingFragment fragment, List dataList, String userId) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.dataList = dataList;
		this.userId = userId;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids change whenever items shift in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated without a parent and its three text views are cached in a
		// ViewHolder. Recycled rows reuse the cached views and skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_drafsdata_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.offline_name);
			holder.commentsView = (TextView) convertView
					.findViewById(R.id.offline_context);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.off_line_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		OfflineInfo offline = (OfflineInfo)dataList.get(position);
		String showname = offline.getShowname();
		String comments = offline.getComments();
		String offlinetime = DateUtil.formatDateTimeMillis(offline.getOfflinetime());
		// Names that StringUtils.isBlank rejects show a fixed placeholder label instead.
		if (StringUtils.isBlank(showname)){
			showname = "未命名数据";
		}
		holder.nameView.setText(showname);
		holder.commentsView.setVisibility(View.VISIBLE);
		// Both branches set visibility because a recycled row may still carry the hidden state
		// from a record with blank comments.
		if (StringUtils.isBlank(comments)) {
			holder.commentsView.setText("");
			holder.commentsView.setVisibility(View.GONE);
		} else {
			holder.commentsView.setText(comments);
			holder.commentsView.setVisibility(View.VISIBLE);
		}
		holder.timeView.setText(offlinetime);

		return convertView;
	}

	public static class ViewHolder {
		public TextView nameView;
		public TextView timeView;
		public TextView commentsView;

		private ViewHolder() {}
	}
}
