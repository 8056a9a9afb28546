/*
 * Configures a per-user list of customers for field visits and lets a button on each row open the
 * submit screen with the next check action. create() sets the layout, search field, query key and
 * an emp_guid condition bound to the shared userGuid value. It also adds text renderers for
 * address, level and industry, and a code-to-text mapping for check_type. covertDataView() wires
 * only the row's item_btn, turning the row's last check_type into the next one before starting the
 * activity.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.activity.CrmAttendanceSubmitActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class CrmAttendanceListQueryCreator implements ICreateQuery
{

	private static final long serialVersionUID = 7898595070004658114L;

	@Override
	public QueryModuleInfo create()
	{
		QueryModuleInfo queryModuleInfo = new QueryModuleInfo();
		queryModuleInfo.setTitle("外勤");
		queryModuleInfo.setDataLayoutRes("crm_list_item_attendance");
		queryModuleInfo.setDataUniqueKey("guid");
		queryModuleInfo.setSearchHint("请输入客户名称");
		queryModuleInfo.addSearchKey("cust_name");
		queryModuleInfo.setSqlKey("737449C18EDE3489E050840A0639139C");

		QueryCnd empCnd = new QueryCnd();
		empCnd.setCode("emp_guid");
		empCnd.setOp("=");
		empCnd.setSharedKey("userGuid");
		queryModuleInfo.addCondition(empCnd);
		queryModuleInfo.setShowDivider(true);

		JSONObject labelJo = new JSONObject();
		labelJo.put("label","地址: ");
		queryModuleInfo.putRender("cust_address","cusTextTrans",labelJo);

		labelJo = new JSONObject();
		labelJo.put("label","类型: ");
		queryModuleInfo.putRender("cust_level","cusTextTrans",labelJo);

		labelJo = new JSONObject();
		labelJo.put("label","所属行业: ");
		queryModuleInfo.putRender("cust_industry","cusTextTrans",labelJo);


		// Maps the raw check_type code to the text shown in the row. Codes 0 and 2 share one label
		// and 1 has the other; any other code has no entry in this mapping.
		labelJo = new JSONObject();
		labelJo.put("0","签到");
		labelJo.put("1","签退");
		labelJo.put("2","签到");
		queryModuleInfo.putRender("check_type","mappingTextTrans",labelJo);



		return  queryModuleInfo;
	}

	@Override
	public void covertDataView(final AbstractBasicActivity context, final MultiItemTypeAdapter adapter, View view, final JSONObject data, final int position, final HashMap<String, String> searchParam, final List<JSONObject> dataList)
	{
		// Only item_btn gets a listener, so other taps on the row are not handled here. The cast
		// requires item_btn in this layout to be a TextView.
		TextView btn = (TextView)view.findViewById(R.id.item_btn);
		btn.setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				Intent intent = new Intent(context, CrmAttendanceSubmitActivity.class);
				HashMap<String,String> paraMap = new HashMap<String, String>();
				// The row's own guid goes out as cust_guid, while the submit screen's guid is
				// taken from the row's sign_guid field.
				paraMap.put("cust_guid", data.getString("guid"));
				paraMap.put("cust_name", data.getString("cust_name"));
				paraMap.put("guid", data.getString("sign_guid"));
				paraMap.put("signin_time",data.getString("signin_time"));
				// getIntValue yields 0 when check_type is absent, so a row with no code is treated
				// like code 0. The chain maps 0 to 1, 2 to 1, and 1 or any other value to 2. For
				// example, a row whose last code is 1 opens the screen with check_type "2".
				Integer type = data.getIntValue("check_type");
				if(type==0){
					type =1;
				}else if(type==2){
					type = 1;
				}else{
					type =2;
				}
				// Concatenating with an empty string turns the Integer into its decimal text,
				// because the parameter map holds only strings.
				paraMap.put("check_type",type+"");
				intent.putExtra("EXTRA_DATA",paraMap);
				context.startActivity(intent);
			}
		});
	}
}
