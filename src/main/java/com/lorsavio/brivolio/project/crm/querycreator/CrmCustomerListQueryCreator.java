/*
 * Wires a button on each customer row to open that customer's contacts. The handler passes the row
 * guid as cust_guid and builds the contact list in its customer-scoped mode. It also attaches an
 * inner custom UI that holds the row JSON. That custom UI adds a right top-bar button starting the
 * add-contact form with the customer's id and name already filled in.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.formcreator.CrmAddContactFormCreator;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import app.dispatch.ActionRouter;
import form.FormLauncher;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CrmCustomerListQueryCreator implements ICreateQuery,Serializable
{
	private static final long serialVersionUID = -6027089257368609870L;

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
				HashMap<String, String> paraMap = new HashMap<String, String>();
				paraMap.put("cust_guid", data.getString("guid"));
				// The customer-scoped contact list (true) has a cust_guid condition with no shared
				// key, and the cust_guid parameter above supplies the value it needs.
				CrmContactListQueryCreator contractListCreator = new CrmContactListQueryCreator(true);
				CrmContractListFromCustomerCustomUI customUI = new CrmContractListFromCustomerCustomUI(data);
				ActionRouter.openQueryListWithParams(context, null, contractListCreator, customUI, paraMap);
			}
		});
	}

	/**
	 * Custom UI for the contact list opened from a customer row. It keeps the whole row JSON and
	 * reads guid and cust_name from it only when the right button is tapped.
	 */
	public class CrmContractListFromCustomerCustomUI implements CommonQueryModuleDataListActivity.ICustomUI
	{
		private static final long serialVersionUID = -5470207421781347267L;

		private JSONObject data;
		/**
		 * The constructor is private, so only the enclosing creator builds this UI.
		 */
		private  CrmContractListFromCustomerCustomUI(JSONObject data)
		{
			this.data = data;
		}


		@Override
		public void customUI(final CommonQueryModuleDataListActivity context, TopBar topBar, CommonQueryModuleDataListFragment fragment)
		{
			topBar.setRightText("新建");
			topBar.setTopBarClickListener(new TopBarClickListener()
			{
				@Override
				public void leftBtnClick()
				{
					// The listener covers both bar buttons, so the left one must call back()
					// itself to leave the list.
					context.back();
				}

				@Override
				public void rightBtnClick()
				{
					CrmAddContactFormCreator creator = new CrmAddContactFormCreator();
					HashMap<String, String> paramMap = new HashMap<String, String>();
					// The customer id and name come from the row JSON captured at construction. A
					// missing field is passed on as null.
					paramMap.put("customId",data.getString("guid"));
					paramMap.put("customName",data.getString("cust_name"));
					FormLauncher.startForm(context, creator, null, null, paramMap, null);
				}
			});
		}
	}

}
