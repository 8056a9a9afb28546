/*
 * Lets a user assign the contract in a row to an employee, then removes that row from the list.
 * covertDataView() wires the row's item_btn to distributeContract(). That method asks for
 * confirmation and then sends a cloud insert into crm_contract_emp linking the contract, the
 * employee and the current user. Only after a successful response does it remove the row and
 * refresh the adapter, so the list and the server change together.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class CrmContractDistributeListQueryCreator implements ICreateQuery
{

	private static final long serialVersionUID = 8686637750511745097L;

	@Override
	public QueryModuleInfo create()
	{
		return null;
	}

	@Override
	public void covertDataView(final AbstractBasicActivity context, final MultiItemTypeAdapter adapter, View view, final JSONObject data, final int position, final HashMap<String, String> searchParam, final List<JSONObject> dataList)
	{
		View btn = view.findViewById(R.id.item_btn);
		btn.setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				distributeContract(context,adapter,data,position,searchParam,dataList);
			}
		});
	}

	/**
	 * Can also be called directly with the same arguments that covertDataView receives. Nothing is
	 * sent unless the user confirms the dialog, and position is not used.
	 */
	public final void  distributeContract(final AbstractBasicActivity context,final  MultiItemTypeAdapter adapter,final JSONObject data,final int position,final HashMap<String, String> searchParam,final List<JSONObject> dataList)
	{
		CommonTools.showConfirmPromptDialog(context,null,"确认分配？",new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject jo = new JSONObject();
				jo.put("contract_guid",data.getString("guid"));
				// The employee guid comes from the list's search parameters under the braced key
				// {emp_guid}. If the list was not searched with that key, the value is null.
				jo.put("emp_guid",searchParam.get("{emp_guid}"));
				// creator_id falls back to an empty string when no userGuid is stored.
				jo.put("creator_id",DbEditor.INSTANCE.getString("userGuid",""));
				NetResultParser parser = new NetResultParser(context);
				parser.setSuccHandler(new SuccessCallback()
				{
					@Override
					public void doWhenSucc(String s)
					{
						// On success, drops the row for this contract from the list, then
						// refreshes the adapter.
						dataList.remove(data);
						// Removal is by the row object rather than by index, so the row is still
						// the one removed even if the list shifted while the request was pending.
						adapter.notifyDataSetChanged();
					}
				});
				// The insert has no separate key argument (null). The parser receives the response
				// and calls the success handler set above.
				NetWorkMgr.INSTANCE.execCloudInsert("crm_contract_emp", null, jo, parser);
			}
		});
	}

}
