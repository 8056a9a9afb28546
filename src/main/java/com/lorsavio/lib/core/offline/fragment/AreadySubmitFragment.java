/*
 * Lists records submitted since local midnight today. onActivityCreated finds the list and empty
 * views and binds a SubmitInfoAdapter to the shared submitInfos list. Half a second later it calls
 * reload, which runs loadSubmitted to query the database, fill the list and switch between the
 * list and the empty image. The host activity must be a BaseActivity, because the wait dialog
 * calls cast to it.
 */
package com.lorsavio.lib.core.offline.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.bean.HistorySubInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import db.DbQueryHelper;

public class AreadySubmitFragment extends Fragment {
	
	public Context activity;
	public ListView listView;
	public ImageView emptyView;
	public SubmitInfoAdapter submitInfoAdapter;
	
	public final String cutoffDate = "20151020";
	public final int limit = 20;
	
	public List<HistorySubInfo> submitInfos = new ArrayList<HistorySubInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflated without a container; initViews later finds its views through getView.
			View view = inflater.inflate(R.layout.new_offline_aready_submit, null);
			return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		
		initViews();
		
		// A no-argument Handler binds to the calling thread's looper, here the main thread. The
		// reload therefore runs there 500 ms after the views exist, loading page 0 with a reset.
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				reload(AreadySubmitFragment.this, 0, true);
			}
			
		}, 500);
	}
	
	public final void initViews(){
		listView = (ListView)this.getView().findViewById(R.id.refresh);
		emptyView = (ImageView)this.getView().findViewById(R.id.empty);
		// The adapter holds the same list object, so later clears and appends on submitInfos show
		// up after notifyDataSetChanged.
		submitInfoAdapter = new SubmitInfoAdapter(activity, submitInfos);
		listView.setAdapter(submitInfoAdapter);
	}
	
	public final void loadSubmitted(int pageIndex, boolean isReset){
		// Only a reset empties the list and opens the wait dialog; otherwise query results are
		// appended to the rows already held. The dialog is closed at the end either way.
		if(isReset){
			this.submitInfos.clear();
			((BaseActivity)activity).showWaitDialog("加载数据中...", true);
		}
		//查询当天
		Calendar calendarcurrent = Calendar.getInstance();
		// Zeroing hour, minute, second and millisecond gives local midnight. For example, a call
		// at 15:42 yields today's 00:00:00.000 in epoch millis, passed as a string parameter.
		calendarcurrent.set(Calendar.HOUR_OF_DAY, 0);
		calendarcurrent.set(Calendar.MINUTE, 0);
		calendarcurrent.set(Calendar.SECOND, 0);
		calendarcurrent.set(Calendar.MILLISECOND, 0);
		String cutoffTime =""+calendarcurrent.getTimeInMillis();
		
		// Keeps only rows with visible = 1 and a non-null showname, newest submission first.
		String sql = "select * from history_submitedinfo where submittime > ? and visible = 1 and showname is not null order by submittime desc";
		List<HistorySubInfo> infos = DbQueryHelper.queryList(HistorySubInfo.class, sql, new String[]{cutoffTime});
		// A null result leaves the held list unchanged.
		if(infos!=null){
			this.submitInfos.addAll(infos);
		}
		// The empty image replaces the list whenever nothing is held after the load.
		if(submitInfos.size()<=0){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		else{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		submitInfoAdapter.notifyDataSetChanged();
		((BaseActivity)activity).closeWaitDialog();
	}
	
	/**
	 * Static entry point that forwards to loadSubmitted on the given fragment.
	 */
	public static void reload(AreadySubmitFragment fragment, int pageIndex, boolean isReset){
		fragment.loadSubmitted(pageIndex, isReset);
	}
	
	public static class SubmitInfoAdapter extends BaseAdapter {
		
		private Context context;
		private List<HistorySubInfo> dataInfos;
		
		/**
		 * The private constructor can still be called by AreadySubmitFragment, because it encloses
		 * this class.
		 */
		private SubmitInfoAdapter(Context context, List<HistorySubInfo> datainfos){
			this.context = context;
			this.dataInfos = datainfos;
		}

		@Override
		public int getCount() {
			return dataInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return dataInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_drafsdata_item, null);
				holder = new ViewHolder();
				holder.showname = (TextView) convertView.findViewById(R.id.offline_name);
				holder.comments = (TextView) convertView.findViewById(R.id.offline_context);
				holder.submittime = (TextView) convertView.findViewById(R.id.off_line_time);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String showname = null;
			String submittime = null;
			String comments = null;
			
			HistorySubInfo info = dataInfos.get(position);

			showname = info.getShowname();
			submittime = DateUtil.formatDateTimeMillis(info.getSubmittime());
			comments = info.getComments();
			
			// Blank names show a placeholder, and blank comments are cleared and hidden while
			// others are shown. Because both paths set visibility, recycled rows never keep the
			// previous record's comment state.
			if (StringUtils.isBlank(showname)) {
				holder.showname.setText("未命名数据");
			} else {
				holder.showname.setText(showname);
			}
			holder.submittime.setText(submittime);

			if (StringUtils.isBlank(comments)) {
				holder.comments.setText("");
				holder.comments.setVisibility(View.GONE);
			} else {
				holder.comments.setText(comments);
				holder.comments.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	
		public class ViewHolder {
			private TextView showname;
			private TextView comments;
			private TextView submittime;

			private ViewHolder() {}
		}
	}
}
