/*
 * Supplies the query setup and row binding for the activity-execution list. Row text comes from
 * two renders declared in create(): store_name is shown after a label, and data_time is formatted
 * as yyyy-MM-dd HH:mm:ss after its own label. The same data_time column also has a date filter. No
 * unique row key is set, and covertDataView only makes a tap open the execution detail screen for
 * the row's activity and store.
 */
package com.lorsavio.brivolio.project.tpm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.project.tpm.activity.TpmActivityExecDetailActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class TpmActivityExecListQueryCreator implements ICreateQuery {
	private static final long serialVersionUID = 1327975105615700015L;

	@Override
	public QueryModuleInfo create() {
		QueryModuleInfo info = new QueryModuleInfo();
		info.setTitle("活动执行");
		info.setDataLayoutRes("tpm_list_item_activity_exec");
		info.setEnableSearch(false);
		info.setSqlKey("803EED58F765BC95E050840A06396B6A");
		info.setShowDivider(true);

		JSONObject ss = new JSONObject();
		ss.put("label","门店名称: ");
		info.putRender("store_name","cusTextTrans",ss);

		// Each render gets its own options object rather than reusing the one built for
		// store_name.
		ss = new JSONObject();
		ss.put("label","上报时间: ");
		ss.put("formatter", "yyyy-MM-dd HH:mm:ss");
		info.putRender("data_time","dateTextTrans",ss);

		QueryCnd condition = new QueryCnd();
		condition.setCode("data_time");
		condition.setViewType("date");
		info.addCondition(condition);
		return info;
	}

	@Override
	public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View item, final JSONObject data, int position, HashMap<String, String> titleMapping, List<JSONObject> allDataList) {
		item.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Fields are read from the row at tap time, so any missing key passes null to the
				// detail screen.
				String act_guid = data.getString("act_guid");
				String act_title = data.getString("act_title");
				String store_guid = data.getString("store_guid");
				String store_name = data.getString("store_name");
				TpmActivityExecDetailActivity.start(context, act_guid,act_title,store_guid,store_name);
			}
		});
	}
}
