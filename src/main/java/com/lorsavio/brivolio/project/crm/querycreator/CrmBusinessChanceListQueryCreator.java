/*
 * Configures the business-chance list and wires three actions on each row. create() turns search
 * off and adds background and text renderers for status, odds and expected date. It also adds a
 * customer filter whose options are themselves limited to the current user. covertDataView()
 * attaches one handler to each of two buttons and one to the whole row. The first button reopens
 * the chance in its form in modify mode. The second opens a follow-up list through ActionRouter.
 * The row click opens a detail activity. The inner custom UI gives that follow-up list a right
 * top-bar button that starts a new follow-up form already filled with the chance's data.
 */
package com.lorsavio.brivolio.project.crm.querycreator;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.activity.CrmBusinessChanceDetailActivity;
import com.lorsavio.brivolio.project.crm.formcreator.CrmAddBusinessChanceFormCreator;
import com.lorsavio.brivolio.project.crm.formcreator.CrmAddFollowupChanceFormCreator;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import app.dispatch.ActionRouter;
import form.FormLauncher;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class CrmBusinessChanceListQueryCreator implements ICreateQuery
{

	private static final long serialVersionUID = 6583234568090445301L;

	@Override
	public QueryModuleInfo create()
	{
		QueryModuleInfo queryModuleInfo = new QueryModuleInfo();
		queryModuleInfo.setTitle("商机列表");
		queryModuleInfo.setDataLayoutRes("crm_list_item_businesschance");
		queryModuleInfo.setDataUniqueKey("guid");
		// No search keys are added, so rows are narrowed only through the customer condition
		// below.
		queryModuleInfo.setEnableSearch(false);
		queryModuleInfo.setSqlKey("71657C425D6B93A8E050840A06391BFA");
		// The automatic click icon is off, and each row instead carries the two buttons that
		// covertDataView wires.
		queryModuleInfo.setAutoAddClickIcon(false);
		queryModuleInfo.setShowDivider(false);

		// ch_status values 1 and 0 each select one of two drawable names as the background image.
		// Other values have no entry here.
		JSONObject bgJo = new JSONObject();
		bgJo.put("1","checkbox_ok");
		bgJo.put("0","checkbox_off");
		queryModuleInfo.putRender("ch_status", "backgroundImage", bgJo);

		JSONObject textJo = new JSONObject();
		textJo.put("label","成功几率:  ");
		// The {VALUE} placeholder takes the field value, so an odds value of 75 is shown as 75%
		// after the label.
		textJo.put("formatter","{VALUE}%");
		queryModuleInfo.putRender("ch_success_odds", "cusTextTrans", textJo);

		textJo = new JSONObject();
		textJo.put("label","预计成交日期:  ");
		textJo.put("formatter","yyyy-MM-dd");
		queryModuleInfo.putRender("ch_expect_date", "dateTextTrans", textJo);

		// The customer filter is a select control. Its options come from the cloud model key set
		// below, storing guid as the id and showing cust_name. The option list is itself filtered
		// to customers whose emp_guid matches the shared userGuid.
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
		// The row info is turned into a JSON string and parsed back, because setViewParam takes a
		// JSONObject. The keys therefore follow fastjson's bean serialization of
		// SelectViewRowInfo.
		customerCnd.setViewParam(JSON.parseObject(JSON.toJSONString(custViewInfo)));
		queryModuleInfo.addCondition(customerCnd);

		return queryModuleInfo;
	}

	@Override
	public void covertDataView(final AbstractBasicActivity context, MultiItemTypeAdapter adapter, View view, final JSONObject data, final int position, final HashMap<String, String> searchParam, final List<JSONObject> dataList)
	{
		// The view held in follow (item_btn) starts the chance form for editing. The view held in
		// modify (item_btn2) opens the follow-up list.
		View follow = view.findViewById(R.id.item_btn);
		View modify = view.findViewById(R.id.item_btn2);
		follow.setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				String guid = data.getString("guid");
				CrmAddBusinessChanceFormCreator businessChanceCreator = new CrmAddBusinessChanceFormCreator();
				// setModify(true), together with the row guid passed as the record id to
				// startForm, starts the form for this existing chance rather than a blank one.
				businessChanceCreator.setModify(true);
				FormLauncher.startForm(context, businessChanceCreator, guid, null, null, null);
			}
		});
		modify.setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				HashMap<String, String> paraMap = new HashMap<String, String>();
				// The follow-up list gets chance_guid as a query parameter and is built in its
				// from-chance mode. The custom UI keeps the customer id, chance id and chance
				// title, so a new follow-up can be started from that list without picking them
				// again.
				paraMap.put("chance_guid", data.getString("guid"));
				String customid = data.getString("cust_guid");
				String chid = data.getString("guid");
				String chname = data.getString("ch_title");
				CrmFollowupChanceListQueryCreator creator = new CrmFollowupChanceListQueryCreator(CrmFollowupChanceListQueryCreator.TYPE_FROMCHANCE);
				CrmFollowChanceListFromChanceCustomUI customUI = new CrmFollowChanceListFromChanceCustomUI(customid,chid,chname);
				ActionRouter.openQueryListWithParams(context, null, creator, customUI, paraMap);
			}
		});
		view.setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View v)
			{
				String guid = data.getString("guid");
				Intent intent = new Intent(context, CrmBusinessChanceDetailActivity.class);
				// This screen gets the guid alone as a String extra, unlike the attendance
				// screens, which get a HashMap.
				intent.putExtra("EXTRA_DATA", guid);//EXTRA_DATA
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Custom UI for the follow-up list opened from a chance row. It stores the three values given
	 * to its constructor and, in customUI(), puts a right-hand text button on the top bar. Being a
	 * non-static inner class, each instance holds a reference to the creator that built it.
	 */
	public class CrmFollowChanceListFromChanceCustomUI implements CommonQueryModuleDataListActivity.ICustomUI
	{
		private static final long serialVersionUID = 2413411918603701806L;
		private String customId;
		private String chanceId;
		private String chanceName;
		public  CrmFollowChanceListFromChanceCustomUI(String customId,String chanceId,String chanceName)
		{
			this.customId = customId;
			this.chanceId = chanceId;
			this.chanceName = chanceName;
		}


		@Override
		public void customUI(final CommonQueryModuleDataListActivity context, TopBar topBar, CommonQueryModuleDataListFragment fragment)
		{
			topBar.setRightText("新建");
			// The listener covers both bar buttons, so the left button's return is handled here as
			// well, by calling back() on the list activity.
			topBar.setTopBarClickListener(new TopBarClickListener()
			{
				@Override
				public void leftBtnClick()
				{
					context.back();
				}

				@Override
				public void rightBtnClick()
				{
					// The new follow-up form is filled through its parameter map with the customer
					// id, chance id and chance title under the keys customId, chanceId and
					// chanceName. It gets no record id, so startForm is called with null in that
					// position.
					CrmAddFollowupChanceFormCreator creator = new CrmAddFollowupChanceFormCreator();
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("customId",customId);
					paramMap.put("chanceId",chanceId);
					paramMap.put("chanceName",chanceName);
					FormLauncher.startForm(context, creator, null, null, paramMap, null);
				}
			});
		}
	}

}
