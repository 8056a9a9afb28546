/*
 * Configures the contact list in one of two forms, chosen by the flag given to the constructor.
 * Both forms share the layout, name search, query key, click action and sex and position
 * renderers. With the flag set, the list is limited by a plain cust_guid condition. Without it,
 * the list gets a customer picker limited to the current user, plus a condition binding creator_id
 * to that user. covertDataView() wires only the phone button on each row.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class CrmContactListQueryCreator implements ICreateQuery
{

	private static final long serialVersionUID = -3962273340533468957L;
	/**
	 * Read only in create(): true builds the customer-scoped form and false builds the general
	 * one.
	 */
	public boolean fromCustomer;

	public CrmContactListQueryCreator(boolean isFromCustomer)
	{
		this.fromCustomer = isFromCustomer;
	}

	@Override
	public QueryModuleInfo create()
	{
		QueryModuleInfo queryModuleInfo = new QueryModuleInfo();
		queryModuleInfo.setTitle("联系人列表");
		queryModuleInfo.setDataLayoutRes("crm_list_item_contact");
		queryModuleInfo.setDataUniqueKey("guid");
		queryModuleInfo.setSearchHint("请输入联系人名称");
		queryModuleInfo.addSearchKey("lm_name");
		queryModuleInfo.setSqlKey("716B16B4B1F7D7EDE050840A06392D5E");
		// Row taps go through this click action string, which names a form, so covertDataView has
		// no row-click handler.
		queryModuleInfo.setClickAction("gotoForm/crm_contact_detail");

		queryModuleInfo.setShowDivider(true);

		JSONObject sexJo = new JSONObject();
		sexJo.put("label","性别: ");
		queryModuleInfo.putRender("lm_sex", "cusTextTrans", sexJo);

		JSONObject posJo = new JSONObject();
		posJo.put("label","职务: ");
		queryModuleInfo.putRender("lm_position", "cusTextTrans", posJo);


		// In the customer-scoped form, the cust_guid condition has an operator but no shared key
		// or view. The customer list opens this form with a cust_guid entry in its parameter map.
		if(fromCustomer)
		{
			QueryCnd customerCnd = new QueryCnd();
			customerCnd.setCode("cust_guid");
			customerCnd.setOp("=");
			queryModuleInfo.addCondition(customerCnd);
		}
		else
		{
			// This is the same customer picker as in the business-chance list. Its options are
			// limited to customers whose emp_guid equals the shared userGuid.
			QueryCnd customerCnd = new QueryCnd();
			customerCnd.setCode("cust_guid");
			customerCnd.setViewType("select");
			SelectViewRowInfo custViewInfo = new SelectViewRowInfo();
			custViewInfo.setLabel("客户名称");
			custViewInfo.setIdKey("guid");
			custViewInfo.setNameKey("cust_name");
			custViewInfo.setCloudModel("716AA19DF13C26CDE050840A06392AC8");
			QueryCnd cnd = new QueryCnd();
			cnd.setCode("emp_guid");
			cnd.setOp("=");
			cnd.setSharedKey("userGuid");
			custViewInfo.addCondition(cnd);
			customerCnd.setViewParam(JSON.parseObject(JSON.toJSONString(custViewInfo)));
			queryModuleInfo.addCondition(customerCnd);

			// creator_id is bound to the same userGuid, so the general list holds only contacts
			// created by the current user.
			QueryCnd creatorCnd = new QueryCnd();
			creatorCnd.setCode("creator_id");
			creatorCnd.setOp("=");
			creatorCnd.setSharedKey("userGuid");
			queryModuleInfo.addCondition(creatorCnd);
		}


		return  queryModuleInfo;
	}

	@Override
	public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, final JSONObject data, final int position, final HashMap<String, String> searchParam, final List<JSONObject> dataList)
	{
		View item = view.findViewById(R.id.item_btn);
		item.setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				// lm_mobile is read when the button is tapped and passed to callPhone as is. It is
				// null if the row has no such field.
				String phone = data.getString("lm_mobile");
				FileOpenUtil.callPhone(context, phone);
			}
		});
	}
}
