/*
 * Builds the form for creating a contact person, saved under cloud code "crm_linkman" and always
 * as type 0. initSections builds one section of rows: a customer picker limited by the shared
 * "userGuid", required name, department, position and sex, then optional phone, mail, address,
 * birthday and remark, plus a hidden creator. createForm attaches a customUI hook that, when the
 * launch parameters carry "customId", fills the customer row and stops it from being changed.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import android.text.InputType;

import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormRow;

/**
 * 新建联系人模版生成器
 *
 */
public class CrmAddContactFormCreator implements ICreateForm,Serializable
{
	private static final long serialVersionUID = 3591596032153295928L;
	@Override
	public int getVerson()
	{
		return 1;
	}
	
	/**
	 * Returns one section; its rows are added in the order written below, under their server field
	 * keys.
	 */
	private List<SectionInfo> initSections()
	{
		List<SectionInfo> sectionInfoList=new ArrayList<>();
		SectionInfo gonggongxinxi=new SectionInfo();
		sectionInfoList.add(gonggongxinxi);
		
		{
			/*
			 * 客户名称
			 */
			SelectViewRowInfo customerNameRow = new SelectViewRowInfo();
			customerNameRow.setEmptyMsg("请选择客户名称");
			customerNameRow.setRequired(true);
			customerNameRow.setKey("cust_guid");
			customerNameRow.setLabel("客户名称");
			customerNameRow.setIdKey("guid");
			customerNameRow.setNameKey("cust_name");
			customerNameRow.setCloudModel("716AA19DF13C26CDE050840A06392AC8");
			// Restricts the customer list to records whose emp_guid equals the shared "userGuid"
			// value.
			QueryCnd queryCnd = new QueryCnd();
			queryCnd.setCode("emp_guid");
			queryCnd.setOp("=");
			queryCnd.setSharedKey("userGuid");
			customerNameRow.addCondition(queryCnd);
			gonggongxinxi.addRowInfo(customerNameRow);
			
			/*
			 * 姓名
			 */
			TextEditRowInfo nameRow =new TextEditRowInfo();
			nameRow.setEmptyMsg("请填写姓名");
			nameRow.setRequired(true);
			nameRow.setKey("lm_name");
			nameRow.setLabel("姓名");
			gonggongxinxi.addRowInfo(nameRow);
			
			/*
			 * 所属部门
			 */
			TextEditRowInfo departmentRow =new TextEditRowInfo();
			departmentRow.setEmptyMsg("请填写所属部门");
			departmentRow.setRequired(true);
			departmentRow.setKey("lm_dept");
			departmentRow.setLabel("所属部门");
			gonggongxinxi.addRowInfo(departmentRow);
			
			/*
			 * 职务
			 */
			TextEditRowInfo positionRow =new TextEditRowInfo();
			positionRow.setEmptyMsg("请填写职务");
			positionRow.setRequired(true);
			positionRow.setKey("lm_position");
			positionRow.setLabel("职务");
			gonggongxinxi.addRowInfo(positionRow);
			
			/*
			 * 性别
			 */
			ExpandSelectViewRowInfo sexSelectViewRow=new ExpandSelectViewRowInfo();
			sexSelectViewRow.setEmptyMsg("请选择性别");
			sexSelectViewRow.setRequired(true);
			sexSelectViewRow.setKey("lm_sex");
			// The sex choices are a fixed two-item list added here instead of a dictionary lookup.
			sexSelectViewRow.addData("男");
			sexSelectViewRow.addData("女");
			sexSelectViewRow.setLabel("性别");
			gonggongxinxi.addRowInfo(sexSelectViewRow);
			
			/*
			 * 手机
			 */
			TextEditRowInfo phoneNumberRow =new TextEditRowInfo();
			phoneNumberRow.setKey("lm_mobile");
			phoneNumberRow.setLabel("手机");
			// Only the mobile row uses a numeric keyboard; the telephone row below keeps the row's
			// default input type.
			phoneNumberRow.setInputType(InputType.TYPE_CLASS_NUMBER);
			gonggongxinxi.addRowInfo(phoneNumberRow);
			
			/*
			 * 电话
			 */
			TextEditRowInfo telephoneRow =new TextEditRowInfo();
			telephoneRow.setKey("lm_telephone");
			telephoneRow.setLabel("电话");
			gonggongxinxi.addRowInfo(telephoneRow);
			
			/*
			 * 邮件
			 */
			TextEditRowInfo mailRow =new TextEditRowInfo();
			mailRow.setKey("lm_mail");
			mailRow.setLabel("邮件");
			gonggongxinxi.addRowInfo(mailRow);
			
			/*
			 * 详细地址
			 */
			TextEditRowInfo addressRow =new TextEditRowInfo();
			// Address is optional, so it gets a hint instead of an empty-field message.
			addressRow.setHint("请填写详细地址");
			addressRow.setKey("lm_address");
			addressRow.setLabel("详细地址");
			gonggongxinxi.addRowInfo(addressRow);
			
			/*
			 * 出生日期
			 */
			DatePickerRowInfo birthdayRow=new DatePickerRowInfo();
			birthdayRow.setKey("lm_birthday");
			birthdayRow.setLabel("出生日期");
			gonggongxinxi.addRowInfo(birthdayRow);
			
			/*
			 * 备注
			 */
			RemarkViewRowInfo remarkRow = new RemarkViewRowInfo();
			remarkRow.setRequired(false);
			remarkRow.setKey("lm_remark");
			remarkRow.setLabel("备注");
			gonggongxinxi.addRowInfo(remarkRow);
			
			/*
			 * 创建人
			 */
			HiddenFormRowInfo creatorRow = new HiddenFormRowInfo();
			// Filled from the shared "userGuid", so the saving user is recorded as creator without
			// showing a field.
			creatorRow.setKey("creator_id");
			creatorRow.setSharedKey("userGuid");
			gonggongxinxi.addRowInfo(creatorRow);
			
		}
		return sectionInfoList;
	}

	@Override
	public Form createForm(String formCode) {
		Form form = new Form();
		form.setTitle("联系人");
		form.setRightBtnText("确定");
		form.setCloudCode("crm_linkman");
		form.setSectionInfoList(this.initSections());
		form.setType(0);
		form.setCustomUIListener(new FormActivity.ICustomUI() {
			
			private static final long serialVersionUID = 22677977249255058L;

			@Override
			public void customUI(FormActivity activity, FormView formView,
					HashMap<String, String> params,
					Map<String, String> queryResultMap)
			{
				// Without launch parameters the form opens with nothing pre-filled.
				if(params==null)
				{
					return;
				}
				String id = params.get("customId");
				String name = params.get("customName");
				// Only "customId" decides whether to pre-fill; "customName" is shown as the text
				// as it is.
				if(id!=null)
				{
					FormRow customRow = formView.getRow("cust_guid");
					customRow.setValue(id);
					// Assumes the customer row's view is a FormSelectView; clearing its click
					// listener locks the customer the form was opened for.
					FormSelectView formSelectView = (FormSelectView)customRow.getView();
					formSelectView.setContent(name);
					formSelectView.setOnClickListener(null);
				}
			}
		});
		return form;
	}

}
