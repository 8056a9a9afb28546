/*
 * Configures a per-user attendance list and makes each row open a detail screen. create() fills a
 * QueryModuleInfo with a title, row layout, unique key, search field and server-side query key,
 * then adds two filter conditions and two field renderers. The list module reads that info to
 * fetch and draw rows. covertDataView() takes one row's JSON and only wires a click on the row, so
 * the row's visible text comes from the renderers set in create().
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.project.crm.activity.CrmAttendanceDetailActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class CrmAttendanceHistoryListQueryCreator implements ICreateQuery
{

	private static final long serialVersionUID = 7898595070004658114L;

	@Override
	public QueryModuleInfo create()
	{
		QueryModuleInfo queryModuleInfo = new QueryModuleInfo();
		queryModuleInfo.setTitle("足迹");
		queryModuleInfo.setDataLayoutRes("crm_list_item_attendance_history");
		queryModuleInfo.setDataUniqueKey("guid");
		queryModuleInfo.setSearchHint("请输入客户名称");
		queryModuleInfo.addSearchKey("cus_name");
		queryModuleInfo.setSqlKey("7374FF5A40437BF4E050840A06391685");

		// Binds emp_guid to the value stored under the shared key userGuid, so results are limited
		// to the current user's records.
		QueryCnd empCnd = new QueryCnd();
		empCnd.setCode("emp_guid");
		empCnd.setOp("=");
		empCnd.setSharedKey("userGuid");
		queryModuleInfo.addCondition(empCnd);

		// Unlike the emp_guid condition, sign_date has no operator or shared key; it gets a
		// singleDate view type and a label, so its value is set through a date control.
		QueryCnd signDateCnd = new QueryCnd();
		signDateCnd.setCode("sign_date");
		signDateCnd.setViewType("singleDate");
		JSONObject viewParam = new JSONObject();
		viewParam.put("label","考勤日期");
		signDateCnd.setViewParam(viewParam);
		queryModuleInfo.addCondition(signDateCnd);

		queryModuleInfo.setShowDivider(true);

		JSONObject renderJo = new JSONObject();
		renderJo.put("label","签到地点: ");
		queryModuleInfo.putRender("signin_address","cusTextTrans",renderJo);

		// Each renderer gets its own JSONObject. The date renderer also takes a formatter pattern,
		// so signin_time is shown as the date followed by hours, minutes and seconds.
		renderJo = new JSONObject();
		renderJo.put("label","签到时间: ");
		renderJo.put("formatter","yyyy-MM-dd HH:mm:ss");
		queryModuleInfo.putRender("signin_time","dateTextTrans",renderJo);
		return  queryModuleInfo;
	}

	@Override
	public void covertDataView(final AbstractBasicActivity context, final MultiItemTypeAdapter adapter, View view, final JSONObject data, final int position, final HashMap<String, String> searchParam, final List<JSONObject> dataList)
	{
		view.setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				// The detail screen gets guid and check_type in a HashMap under EXTRA_DATA. Both
				// values come from the row JSON captured when the listener was set, and are null
				// if the row lacks them.
				Intent intent = new Intent(context, CrmAttendanceDetailActivity.class);
				HashMap<String,String> paraMap = new HashMap<>();
				paraMap.put("guid", data.getString("guid"));
				paraMap.put("check_type",data.getString("check_type"));
				intent.putExtra("EXTRA_DATA", paraMap);
				context.startActivity(intent);
			}
		});
	}
}
