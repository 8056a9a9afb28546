/*
 * Wires a button on each contract row to open the follow-up project list for that contract. The
 * handler passes the row guid as contract_guid and uses a project-list creator built in its
 * from-contract mode. The list is opened through ActionRouter with no custom UI.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import app.dispatch.ActionRouter;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class CrmContractListQueryCreator implements  ICreateQuery
{

	private static final long serialVersionUID = 7487850297048499107L;

	@Override
	public QueryModuleInfo create()
	{
		return null;
	}

	@Override
	public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, final JSONObject data, final int position, final HashMap<String, String> searchParam, final List<JSONObject> dataList)
	{
		View follow = view.findViewById(R.id.item_btn);
		follow.setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				// The contract's guid is passed as contract_guid in the parameter map that goes to
				// the follow-up project list.
				HashMap<String, String> paraMap = new HashMap<String, String>();
				paraMap.put("contract_guid", data.getString("guid"));
				CrmFollowupProjectListQueryCreator projectCreator = new CrmFollowupProjectListQueryCreator(CrmFollowupProjectListQueryCreator.TYPE_FROMCONTRACT);
				ActionRouter.openQueryListWithParams(context, null, projectCreator, null, paraMap);

			}
		});
	}
}
