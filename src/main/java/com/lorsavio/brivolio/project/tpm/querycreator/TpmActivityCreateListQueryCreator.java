/*
 * Supplies the query setup and per-row binding for the activity-creation list. create() sets a
 * fixed query key, guid as the row key and a date filter on data_time. covertDataView writes
 * act_time, colors the status view and labels it from audit_status. A tap on the row then opens
 * the activity detail screen for that guid in default mode.
 */
package com.lorsavio.brivolio.project.tpm.querycreator;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm.activity.TpmActivityDetailActivity;
import com.lorsavio.brivolio.project.tpm.fragment.TpmActivityDetailFragment;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class TpmActivityCreateListQueryCreator implements ICreateQuery {
	private static final long serialVersionUID = 923617033355564368L;
	public int highlightColor;
	public TpmActivityCreateListQueryCreator(){
		// AbstractBasicApplication.app must already be set; the color is fetched once here and
		// reused for each row.
		this.highlightColor = AbstractBasicApplication.app.getResources().getColor(R.color.text_yellow);
	}

	@Override
	public QueryModuleInfo create() {
		QueryModuleInfo info = new QueryModuleInfo();
		info.setTitle("活动创建");
		info.setDataLayoutRes("tpm_list_item_activity_create");

		info.setDataUniqueKey("guid");

		info.setEnableSearch(false);
		info.setSqlKey("80851A8E2B0BA1B7E050840A063942B8");
		info.setShowDivider(true);
		QueryCnd condition = new QueryCnd();
		condition.setCode("data_time");
		condition.setViewType("date");
		info.addCondition(condition);
		return info;
	}

	@Override
	public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View item, JSONObject data, int position, HashMap<String, String> titleMapping, List<JSONObject> allDataList) {
		TextView tv_act_time = (TextView)item.findViewById(R.id.item_content32);
		TextView tv_act_title = (TextView)item.findViewById(R.id.statusView);
		// Final so the row click listener keeps this row's id.
		final String act_guid = data.getString("guid");
		String act_time = data.getString("act_time");
		if(act_time != null){
			// Comma-separated parts go on separate lines. A null act_time clears the view's text.
			act_time = act_time.replace(",","\n");
			tv_act_time.setText(act_time);
		}else {
			tv_act_time.setText("");
		}
		tv_act_title.setTextColor(highlightColor);

		//显示具体的审核状态
		int audit_status = data.getIntValue("audit_status");
		// A missing audit_status reads as 0 and shows the first label. Values other than 0, 1 and
		// 2, such as 5, show the last label.
		if(audit_status == 0){
			tv_act_title.setText("待审批");
		}else if(audit_status == 1){
			tv_act_title.setText("审批中");
		}else if(audit_status == 2){
			tv_act_title.setText("审批通过");
		}else {
			tv_act_title.setText("审批未通过");
		}

		item.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// No verification id is passed, because this list only opens activities in
				// MODE_DEFAULT.
				TpmActivityDetailActivity.start(context,act_guid,null, TpmActivityDetailFragment.MODE_DEFAULT);
			}
		});
	}
}
