/*
 * Shows per-employee project counts for the department id stored under "deptGuid", over a period
 * that starts one, three or six months back and ends when the screen was created. onCreate reads
 * the department id and fixes endTime, then initUI builds the top bar, the month selector and the
 * list adapter. Choosing a month option computes startTime and calls initData, whose query
 * callback refills the shared dataList and refreshes the adapter. Tapping a row's third column
 * opens a follow-up project list filtered to that row's employee.
 */
package com.lorsavio.brivolio.project.crm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.querycreator.CrmFollowupProjectListQueryCreator;
import com.lorsavio.lib.component.view.SingleRadioView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DateUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import app.dispatch.ActionRouter;
import app.mivatra.QueryExecutor;
import query.QueryResultCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CrmProjectReportListActivity extends BaseActivity
{
	private CommonAdapter  adapter;
	/**
	 * Shared by the adapter and the query callback; each successful query replaces its contents
	 * with JSONObject rows.
	 */
	private List           dataList  = new ArrayList();
	private String         deptGuid;
	private String         startTime;
	/**
	 * Set once in onCreate, so every later month change keeps the same end time while only
	 * startTime moves.
	 */
	private String         endTime;
	/**
	 * Runs one list query with the current deptGuid, startTime and endTime; a new parser and
	 * callback are built on every call.
	 */
	private void initData()
	{
		this.showWaitDialog("加载界面中...");
		MivaTraResultParser parser = new MivaTraResultParser(this);
		parser.setQuerySuccListener(new QueryResultCallback() {
			
			@Override
			public void doWhenSucc(QueryResultInfo resultInfo)
			{
				// Clearing first means switching months replaces the list instead of appending a
				// second result set.
				dataList.clear();
				List<JSONObject> dataQuery = resultInfo.fetchJsonListResult();
			    dataList.addAll(dataQuery);
			    adapter.notifyDataSetChanged();
			}
			
		});
		QueryInfo queryInfo = new QueryInfo.Builder("739D57DFBE00FAF8E050840A063971BC")
			.addParameter("dept_guid", deptGuid)
			.addParameter("start_time", startTime)
			.addParameter("end_time",endTime)
			.build();
		QueryExecutor.queryList(queryInfo, parser);
	}
	
	private void initUI()
	{
		final TopBar top = (TopBar)this.findViewById(R.id.panel_top);
		SingleRadioView month = (SingleRadioView)this.findViewById(R.id.panel_month);
		ImageView emptyView = (ImageView)this.findViewById(R.id.panel_emptyview);
		final ListView listView = (ListView)this.findViewById(R.id.panel_listview);
		
		top.setTitle("项目统计");
		listView.setEmptyView(emptyView);
		listView.setDividerHeight(0);
		month.setTextSize(14);
		month.setLabel("月份选择");
		month.setRadioHeight(-1);
		month.setRadioWidth(-1);
		month.setData("一个月,三个月,六个月");
		month.setDividerViewVisible(false);
		top.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick()
			{
				back();
			}


			@Override
			public void rightBtnClick()
			{
				
			}

			
		});
		month.setCheckedListener(new SingleRadioView.OnCheckedListener() {
			
			@Override
			public void onChecked(String value)
			{
				// before is how many whole months to step back from the current month. For
				// example, in March (MONTH 2) with "六个月", 2 - 5 = -3, so the year drops by one and
				// the month becomes 9, October of last year. Any value other than the first two
				// options falls into the six-month branch.
				Calendar time = Calendar.getInstance();
				int before = 0;
				if("一个月".equals(value)) before = 0;
				else if("三个月".equals(value)) before = 2;
				else before = 5;
				
				int newMon = time.get(Calendar.MONTH) - before;
				if(newMon < 0)
				{
					int newYear = time.get(Calendar.YEAR) - 1;
					time.set(Calendar.YEAR,newYear);
					time.set(Calendar.MONTH,newMon+12);
				}
				else
				{
					time.set(Calendar.MONTH,newMon);
				}
				// Truncating to the first day at 00:00:00.000 makes "一个月" mean the start of the
				// current month, not thirty days ago.
				time.set(Calendar.DAY_OF_MONTH,1);
				time.set(Calendar.HOUR_OF_DAY,0);
				time.set(Calendar.MINUTE, 0);
				time.set(Calendar.SECOND, 0);
				time.set(Calendar.MILLISECOND, 0);
				startTime = DateUtil.formatDateTimeMillis(time.getTimeInMillis());
				initData();
			}
		});
		
		// The adapter has to exist before month.checkRadio runs below, because the query success
		// callback calls adapter.notifyDataSetChanged().
		adapter = new CommonAdapter<JSONObject>(this,R.layout.crm_list_item_project_report,dataList)
		{

			@Override
			public void convert(final ViewHolder holder, final JSONObject item, int position)
			{
				// Views are recycled, so visibility and the click listener are reset on every bind
				// rather than only when a row is first created.
				View labelLayout = holder.getView(R.id.item_labellayout);
				TextView content = (TextView)holder.getView(R.id.item_content);
				TextView content2 = (TextView)holder.getView(R.id.item_content2);
				TextView content3 = (TextView)holder.getView(R.id.item_content3);
				View divider = holder.getView(R.id.item_divider);
				
				content.setText(item.getString("emp_name"));
				// Concatenating with "" passes a String; TextView.setText(int) would treat the
				// count as a resource id.
				content2.setText(""+item.getIntValue("project_num"));
				content3.setText(""+item.getIntValue("pro_act_num"));
				
				//设置视图展示样式
				if(position == 0)
				{
					labelLayout.setVisibility(View.VISIBLE);
					divider.setVisibility(View.GONE);
				}
				else if(position == adapter.getCount()-1)
				{
					labelLayout.setVisibility(View.GONE);
					divider.setVisibility(View.VISIBLE);
				}
				else
				{
					labelLayout.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
				}
				
				// The listener captures this row's item, so each bind replaces it with one
				// pointing at the current record.
				content3.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v)
					{
						CrmFollowupProjectListQueryCreator creator = new CrmFollowupProjectListQueryCreator(CrmFollowupProjectListQueryCreator.TYPE_FROMPROJECT_REPORT);
						HashMap<String,String> params = new HashMap<>();
						// The follow-up list is filtered by creator_id, using the row's emp_guid
						// as the value.
						params.put("creator_id",item.getString("emp_guid"));
						ActionRouter
							.openQueryListWithParams(CrmProjectReportListActivity.this,
								null,
								creator,
								null,params);
					}
				});
			}
		};
		listView.setAdapter(adapter);
		
		month.checkRadio("一个月");
	}
	
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because initUI looks up its views by id.
        setContentView(R.layout.crm_activity_businesschance_report_list);
        deptGuid = DbEditor.INSTANCE.getString("deptGuid", "");
        // endTime is set before initUI because the month selection made at the end of initUI runs
        // a query that reads it.
        endTime = DateUtil.getCurrentDateTime();
        initUI();
    }
}
