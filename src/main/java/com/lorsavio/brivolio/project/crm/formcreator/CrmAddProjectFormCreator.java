/*
 * Builds the new-project form. It has a read-only customer name, hidden customer, opportunity,
 * contract and owner ids, name and code, participants, dates, version, terminal count, customer
 * contact, pre-sales person and remark. The participant row and the pre-sales row each open the
 * contact picker with the row id as request code, and read the matching result back in their
 * result listener. The participant selection is kept in defaultSelect so that reopening the picker
 * shows the previous choice. The contact row queries contacts filtered by the form's cust_guid
 * value.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.activity.ContactsSelectActivity;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import form.FormRow;

/**
 * 新增项目
 *
 */
public class CrmAddProjectFormCreator implements ICreateForm, Serializable {

	private static final long serialVersionUID = 7987682384861853301L;


	/**
	 * Holds the last participant map returned by the picker and is passed back as its
	 * preselection. It starts as null, so the first pick opens with nothing selected, and it is
	 * serialized with the creator.
	 */
	private HashMap<String, String> defaultSelect;
	private List<SectionInfo> initSections() {
		List<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
		SectionInfo sectionInfo = new SectionInfo();
		sectionInfoList.add(sectionInfo);

		// Shown and marked required, but setCanSubmit(false) keeps the displayed name out of the
		// submitted data; the id travels in the hidden cust_guid row.
		TextViewRowInfo custRowinfo = new TextViewRowInfo();
		custRowinfo.setKey("cust_name");
		custRowinfo.setRequired(true);
		custRowinfo.setLabel("客户名称");
		custRowinfo.setCanSubmit(false);
		sectionInfo.addRowInfo(custRowinfo);

		HiddenFormRowInfo custGuidRowInfo = new HiddenFormRowInfo();
		custGuidRowInfo.setKey("cust_guid");
		sectionInfo.addRowInfo(custGuidRowInfo);

		HiddenFormRowInfo chanceGuidRowInfo = new HiddenFormRowInfo();
		chanceGuidRowInfo.setKey("chance_guid");
		sectionInfo.addRowInfo(chanceGuidRowInfo);

		HiddenFormRowInfo contractGuidRowInfo = new HiddenFormRowInfo();
		contractGuidRowInfo.setKey("contract_guid");
		sectionInfo.addRowInfo(contractGuidRowInfo);

		// pro_emp_guid and creator_id both take the userGuid shared value, so the current user
		// becomes both project owner and creator.
		HiddenFormRowInfo pro_emp_guid = new HiddenFormRowInfo();
		pro_emp_guid.setKey("pro_emp_guid");
		pro_emp_guid.setSharedKey("userGuid");
		sectionInfo.addRowInfo(pro_emp_guid);

		HiddenFormRowInfo creator_id = new HiddenFormRowInfo();
		creator_id.setKey("creator_id");
		creator_id.setSharedKey("userGuid");
		sectionInfo.addRowInfo(creator_id);

		TextEditRowInfo nameRowinfo = new TextEditRowInfo();
		nameRowinfo.setEmptyMsg("请填写项目名称");
		nameRowinfo.setRequired(true);
		nameRowinfo.setKey("name");
		nameRowinfo.setLabel("项目名称");
		sectionInfo.addRowInfo(nameRowinfo);

		TextEditRowInfo codeRowinfo = new TextEditRowInfo();
		codeRowinfo.setEmptyMsg("请填写项目编码");
		codeRowinfo.setRequired(true);
		codeRowinfo.setKey("code");
		codeRowinfo.setLabel("项目编码");
		sectionInfo.addRowInfo(codeRowinfo);


		SelectViewRowInfo proPartEmpRowInfo = new SelectViewRowInfo();
		proPartEmpRowInfo.setEmptyMsg("请选择参与人");
		proPartEmpRowInfo.setRequired(true);
		proPartEmpRowInfo.setKey("pro_part_emp");
		proPartEmpRowInfo.setLabel("参与人");
		sectionInfo.addRowInfo(proPartEmpRowInfo);
		proPartEmpRowInfo.setItemClickListner(new Row.OnFormItemClickListner() {
			private static final long serialVersionUID = -7988984610212488979L;

			@Override
			public void onClick(Context context, FormRow row, FormView formView) {
				// The true flag and defaultSelect open a picker preloaded with earlier choices.
				// The row id is the request code that the result listener below matches.
				ContactsSelectActivity.start((Activity)context, "参与人", null, true, defaultSelect, row.getId());
			}
		});
		proPartEmpRowInfo.setActivityResultListner(new Row.OnFormActivityResultListner() {
			private static final long serialVersionUID = -6155812234368180792L;

			@Override
			public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, FormRow row, FormView formView) {
				// Results whose request code is not this row's id are ignored, so a result meant
				// for the pre-sales row cannot overwrite the participants. Only the value is set,
				// from the joined map; the row content is not touched here.
				if(requestCode==row.getId()){
					if (resultCode == Activity.RESULT_OK) {
						if(data!=null){
							defaultSelect=(HashMap<String, String>)data.getSerializableExtra("userinfo");
							if(defaultSelect!=null){
								row.setValue(ContactsSelectActivity.joinValues(defaultSelect));
							}
						}
					}
				}

			}
		});

		DatePickerRowInfo startDateRowInfo = new DatePickerRowInfo();
		startDateRowInfo.setKey("pro_start_date");
		startDateRowInfo.setLabel("启动日期");
		sectionInfo.addRowInfo(startDateRowInfo);

		DatePickerRowInfo deliveryDateRowInfo = new DatePickerRowInfo();
		deliveryDateRowInfo.setKey("pro_delivery_date");
		deliveryDateRowInfo.setLabel("预计交付日期");
		sectionInfo.addRowInfo(deliveryDateRowInfo);

		TextEditRowInfo versionRowInfo = new TextEditRowInfo();
		versionRowInfo.setKey("pro_product_version");
		versionRowInfo.setLabel("系统版本");
		sectionInfo.addRowInfo(versionRowInfo);

		TextEditRowInfo pro_used_num = new TextEditRowInfo();
		pro_used_num.setInputType(InputType.TYPE_CLASS_NUMBER);
		pro_used_num.setKey("pro_used_num");
		pro_used_num.setLabel("签约终端");
		sectionInfo.addRowInfo(pro_used_num);

		SelectViewRowInfo contactRowinfo = new SelectViewRowInfo();
		contactRowinfo.setKey("pro_linkman");
		contactRowinfo.setLabel("客户项目联系人");
		contactRowinfo.setCloudModel("716B16B4B1F7D7EDE050840A06392D5E");
		sectionInfo.addRowInfo(contactRowinfo);
		contactRowinfo.setItemClickListner(new Row.OnFormItemClickListner() {
			private static final long serialVersionUID = -7988984610212488979L;

			@Override
			public void onClick(Context context, FormRow row, FormView formView) {
				//判断是否选择了客户
				String cust_guid = formView.getRowValue("cust_guid");
				if(cust_guid==null){
					CommonTools.showErrorToast(context, "请选择客户");
					return;
				}

				QueryCnd cnd = new QueryCnd();
				cnd.setCode("cust_guid");
				cnd.setOp("=");
				cnd.setValue(cust_guid);
				// Opens a contact list limited by cust_guid = the current value, using guid as the
				// id and lm_name as the shown name. The row id serves as the request code.
				SelectInfoActivity.startSelect(context,new QueryInfo.Builder("716B16B4B1F7D7EDE050840A06392D5E").addCondition(cnd).build(), "guid", "lm_name", row.getId(),null);

			}
		});


		SelectViewRowInfo presaler = new SelectViewRowInfo();
		presaler.setKey("pro_pre_sales");
		presaler.setLabel("项目售前人员");
		sectionInfo.addRowInfo(presaler);
		presaler.setItemClickListner(new Row.OnFormItemClickListner() {
			private static final long serialVersionUID = -5523149137342833184L;

			@Override
			public void onClick(Context context, FormRow row, FormView formView) {
				// Single selection with no preselection, unlike the participant row.
				ContactsSelectActivity.start((Activity)context, "项目售前人员", null, false, null, row.getId());

			}
		});
		presaler.setActivityResultListner(new Row.OnFormActivityResultListner() {
			private static final long serialVersionUID = -6825712700646595317L;

			@Override
			public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, FormRow row, FormView formView) {
				if(requestCode==row.getId()){
					if (resultCode == Activity.RESULT_OK) {
						if(data!=null){
							// Here userinfo is a JSON string rather than a map; its guid becomes
							// the value and its name the shown content.
							String string = data.getStringExtra("userinfo");
							if (string!=null){
								JSONObject json= JSON.parseObject(string);
								row.setValue(json.getString("guid"));
								row.setContent(json.getString("name"));
							}

						}
					}
				}

			}
		});

		RemarkViewRowInfo remarkRowinfo = new RemarkViewRowInfo();
		remarkRowinfo.setRequired(false);
		remarkRowinfo.setKey("pro_remark");
		remarkRowinfo.setLabel("备注");
		sectionInfo.addRowInfo(remarkRowinfo);

		return sectionInfoList;
	}

	@Override
	public Form createForm(String customerType) {
		Form form = new Form();
		form.setTitle("项目");
		form.setRightBtnText("确定");
		// 设置云端服务模块标识
		form.setCloudCode("crm_project");
		// 设置初始化
		form.setSectionInfoList(initSections());
		form.setType(0);
		return form;
	}

	@Override
	public int getVerson() {
		return 1;
	}
}
