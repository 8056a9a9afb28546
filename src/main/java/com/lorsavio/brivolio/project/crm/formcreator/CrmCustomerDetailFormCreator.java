/*
 * Defines the customer detail form and two routes from it to contact handling. initSections builds
 * one section of text rows, a HiddenFormRowInfo for guid, and a cust_telephone row with a button.
 * Tapping that button reads guid and name from the loaded form and opens the contact list query
 * with cust_guid as a parameter; the inner CustomUI class sets up that list's top bar. createForm
 * adds a top-right handler that opens CrmAddContactFormCreator with customId and customName taken
 * from formDataMap. CustomUI's right bar button opens the same form with the same two keys. Every
 * path reads values by the keys guid and name, so renaming those rows' keys breaks them.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import android.content.Context;

import com.lorsavio.brivolio.project.crm.querycreator.CrmContactListQueryCreator;
import com.lorsavio.lib.component.render.FormTimeRender;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.TextBtnRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;

import app.dispatch.ActionRouter;
import form.FormLauncher;
import form.FormRow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmCustomerDetailFormCreator implements ICreateForm,Serializable{
	
	private static final long serialVersionUID = 3591596032153295928L;

	/**
	 * Rows are added in the order written, and that sets their order in the section. Each block
	 * must call addRowInfo before row is reassigned by the next block.
	 */
	private List<SectionInfo> initSections()
	{
		List<SectionInfo> sections = new ArrayList<SectionInfo>();
		SectionInfo section = null;
		AbstractRowInfo row=null;
		
		section = new SectionInfo();
		sections.add(section);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("name");
		row.setLabel("客户名称");
		section.addRowInfo(row);

		// This row carries only the key guid, with no label or alignment. Both the phone row's
		// listener and createForm's top-right handler read a value under guid.
		HiddenFormRowInfo hiddenCustGuid = new HiddenFormRowInfo();
		hiddenCustGuid.setKey("guid");
		section.addRowInfo(hiddenCustGuid);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("code");
		row.setLabel("客户编码");
		section.addRowInfo(row);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_level");
		row.setLabel("客户类型");
		section.addRowInfo(row);
		
		// cust_telephone uses a TextBtnRowInfo held in its own variable, because it needs button
		// text and a click listener besides its label.
		TextBtnRowInfo row2 = new TextBtnRowInfo();
		row2.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row2.setKey("cust_telephone");
		row2.setLabel("电话");
		row2.setBtnContent("联系人");
		row2.setItemClickListner(new Row.OnFormItemClickListner() {
			private static final long serialVersionUID = 2142572383657251518L;

			@Override
			public void onClick(Context context, FormRow row,FormView form) {
				// The contact list query gets exactly one parameter, cust_guid, taken from the
				// loaded record's guid value.
				HashMap<String,String>queryParametarHashMap = new HashMap<String,String>();
				queryParametarHashMap.put("cust_guid",form.getNetResultValue("guid"));
				CrmContactListQueryCreator crmContactQueryCreator = new CrmContactListQueryCreator(true);
				// guid and name are captured into the CustomUI. Its right bar button can then pass
				// them on later without access to this FormView.
				String customId = form.getNetResultValue("guid");
				String customName = form.getNetResultValue("name");
				CrmContractListFromCustomerDetailCustomUI customUI = new CrmContractListFromCustomerDetailCustomUI(customId, customName);
				// Opens the contact list with the query creator, the custom top bar and the
				// cust_guid parameter. The second argument is passed as null.
				ActionRouter.openQueryListWithParams(context, null, crmContactQueryCreator,customUI, queryParametarHashMap);
			}
		});
		section.addRowInfo(row2);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_fax");
		row.setLabel("传真");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_mail");
		row.setLabel("邮件");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_url");
		row.setLabel("网址");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_industry");
		row.setLabel("所属行业");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_source");
		row.setLabel("客户来源");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_state");
		row.setLabel("国家");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_province");
		row.setLabel("省");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_city");
		row.setLabel("市");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_district");
		row.setLabel("区");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_address");
		row.setLabel("详细地址");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_remark");
		row.setLabel("备注");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("creator_name");
		row.setLabel("创建人");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("data_time");
		row.setLabel("创建时间");
		row.setRender(new FormTimeRender());
		section.addRowInfo(row);
		
		return sections;
		
	}
	@Override
	public Form createForm(String userId) {
		Form form = new Form();
		form.setTitle("客户");
		// Sets the right button text. The FormActivity.TopRightClickListener set below handles the
		// tap.
		form.setRightBtnText("新建联系人");
		form.setQueryKey("716AB8EC08524D83E050840A06392BD8");
		form.setSectionInfoList(initSections());
		form.setType(0);
		form.setClickListener(new FormActivity.TopRightClickListener() {
			private static final long serialVersionUID = 3705259744540552713L;

			@Override
			public void onClick(FormActivity activity, FormView formView,
					HashMap<String, String> parameterMap,
					Map<String, String> formDataMap) {
				CrmAddContactFormCreator crmAddContactFormCreator = new CrmAddContactFormCreator();
				HashMap<String,String> paraHashMap = new HashMap<String, String>();
				// Values are read from formDataMap under guid and name, then stored under customId
				// and customName. Those are the same keys CustomUI's right button uses, so the
				// add-contact form receives identically named parameters from both entry points.
				String customId = formDataMap.get("guid");
				String customName =formDataMap.get("name");
				paraHashMap.put("customId", customId);
				paraHashMap.put("customName", customName);
				// Only the parameter map is supplied, and the other arguments are null, matching
				// the call in CustomUI.
				FormLauncher.startForm(activity, crmAddContactFormCreator, null, null, paraHashMap, null);
			}
		});
		return form;
	}
	@Override
	public int getVerson() {
		return 1;
	}
	
	/**
	 * A non-static inner class that sets up the contact list's top bar for one customer. Because
	 * it is an inner class, each instance also keeps a reference to the enclosing creator
	 * alongside the captured id and name.
	 */
	public class CrmContractListFromCustomerDetailCustomUI implements CommonQueryModuleDataListActivity.ICustomUI {

		private static final long serialVersionUID = 4262269046979284055L;
		
		private String customId;

		private String customName;

		
		/**
		 * The constructor is private, so only code inside this creator, such as the phone row's
		 * listener, can create an instance.
		 */
		private CrmContractListFromCustomerDetailCustomUI(String customId,String customName)
		{
			this.customId = customId;
			this.customName = customName;
		}

		/**
		 * activity is final so the anonymous TopBarClickListener can capture it.
		 */
		@Override
		public void customUI(final CommonQueryModuleDataListActivity activity,
				TopBar topBar, CommonQueryModuleDataListFragment crmContactListFragemnt) 
		{
			topBar.setRightText("新建");
			// The listener covers both bar buttons: left calls activity.back(), and right opens
			// the add-contact form.
			topBar.setTopBarClickListener(new TopBarClickListener() {
					
					@Override
					public void leftBtnClick() {
						activity.back();
					}
					
					@Override
					public void rightBtnClick() {
						// A new CrmAddContactFormCreator is made on each tap. customId and
						// customName go under the same keys as in createForm's top-right handler.
						CrmAddContactFormCreator crmContactFormCreator = new CrmAddContactFormCreator();
						HashMap<String, String>formDataHashMap = new HashMap<String, String>();
						formDataHashMap.put("customId",customId );
						formDataHashMap.put("customName",customName);
						FormLauncher.startForm(activity, crmContactFormCreator,null,null, formDataHashMap, null);
					}
				});
		}
	}
}
