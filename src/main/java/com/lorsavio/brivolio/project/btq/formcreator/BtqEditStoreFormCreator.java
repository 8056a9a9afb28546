/*
 * Builds the definition of a store-edit form with the same row layout as the add form, set up to
 * change an existing record. getLocSection fills one section and createForm wraps it with submit
 * settings; both read autoStoreCode, so the code row and the config code stay in step. Compared
 * with the add form, location has autoLocate off and a custom submit type, selectors leave
 * showLastData unset, no creator row is added, and drafts are disabled.
 */
package com.lorsavio.brivolio.project.btq.formcreator;

import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

public class BtqEditStoreFormCreator implements ICreateForm {

	private static final long serialVersionUID = -6609936932687757279L;
	
	/**
	 * Starts false and is never reassigned here, so the code row is present and createForm uses
	 * btq_mdxg_storecode.
	 */
	private boolean autoStoreCode = false;

	private List<SectionInfo> getLocSection() {
		List<SectionInfo> list = new ArrayList<SectionInfo>();
		SectionInfo sectionInfo = new SectionInfo();
		list.add(sectionInfo);

		// Location row keyed locate, with autoLocate off, unlike the add form. submitOnlyChanged,
		// the custom submit type and syncToDb off are set only in this form.
		LocateViewRowInfo loc = new LocateViewRowInfo();
		loc.setKey("locate");
		loc.setLatKey("lat");
		loc.setLngKey("lon");
		loc.setAddrKey("address");
		loc.setProvinceKey("true");
		loc.setRequired(true);
		loc.setEmptyMsg("定位失败，请检查网络状态或定位权限");
		loc.setAutoLocate(false);
		loc.setShowMap(true);
		loc.setInsertGeohashKey("geohash");
		loc.setSubmitOnlyChanged(true);
		loc.setSubmitType(AbstractRowInfo.SUBMITTYPE_CUSTOM);
		loc.setSyncToDb(false);
		sectionInfo.addRowInfo(loc);
		
		PhotoTakeRowInfo row=new PhotoTakeRowInfo();
		row.setRequired(false);
		row.setKey("image");
		row.setLabel("门店照片");
		row.setMaxPicCount(1);
		row.setShowSegment(true);
		sectionInfo.addRowInfo(row);
		AbstractRowInfo store =new TextEditRowInfo();
		store.setEmptyMsg("请输入门店名称！");
		store.setRequired(true);
		store.setHint("请输入门店名称");
		store.setKey("name");
		store.setLabel("门店名称:");
		// Same length rule as the add form: a name of 21 characters fails the <= 20 check.
		ValidateInfo nameVali =new ValidateInfo();
		nameVali.setMessage("门店名称长度不能大于20！");
		nameVali.setType(ValidateType.EditLength);
		nameVali.setValue("20");
		nameVali.setOperation("<=");
		store.addValidateInfo(nameVali);
		sectionInfo.addRowInfo(store);
		
		// Code row present only while autoStoreCode is false. Codes of 12 characters pass and 13
		// fail.
		if(!autoStoreCode) {
			AbstractRowInfo code =new TextEditRowInfo();
			code.setEmptyMsg("请输入门店编码！");
			code.setRequired(true);
			code.setKey("code");
			code.setLabel("门店编码:");
			code.setHint("请输入门店编码");
			ValidateInfo codeVali =new ValidateInfo();
			codeVali.setMessage("门店编码长度不能大于12！");
			codeVali.setType(ValidateType.EditLength);
			codeVali.setValue("12");
			codeVali.setOperation("<=");
			code.addValidateInfo(codeVali);
			sectionInfo.addRowInfo(code);
		}
		
		// Selectors here leave showLastData unset, whereas the add form turns it on for all four.
		SelectViewRowInfo property=new SelectViewRowInfo();
		property.setRequired(true);
		property.setEmptyMsg("请选择门店类型！");
		property.setKey("property_guid");
		property.setHint("请选择门店类型");
		property.setLabel("门店类型:");
		property.setIdKey("guid");
		property.setSearchHint("请输入类型名称");
		property.setTitle("门店类型");
		property.setNameKey("name");
		property.setTableName("store_property");	
		sectionInfo.addRowInfo(property);
		
		TreeSelectViewRowInfo channel=new TreeSelectViewRowInfo();
		channel.setKey("channel_guid");
		channel.setLabel("所属渠道:");
		channel.setHint("请选择渠道类型");
		channel.setEmptyMsg("请选择所属渠道！");
		channel.setIdKey("guid");
		channel.setTitle("渠道");
		channel.setRequired(true);
		channel.setSearchHint("请输入渠道名称");
		channel.setNameKey("name");
		channel.setTableName("channel_type");	
		sectionInfo.addRowInfo(channel);
		
		TreeSelectViewRowInfo region=new TreeSelectViewRowInfo();
		region.setRequired(true);
		region.setEmptyMsg("请选择区域信息！");
		region.setKey("region_guid");
		region.setLabel("所属区域");
		region.setSearchHint("请输入区域名称");
		region.setIdKey("guid");
		region.setHint("请选择区域信息");
		region.setParentIdKey("parent_guid");
		region.setTitle("区域");
		region.setNameKey("name");
		region.setTableName("get_region_inc");	
		sectionInfo.addRowInfo(region);
		
		// Department stays optional with syncToDb off.
		TreeSelectViewRowInfo dept=new TreeSelectViewRowInfo();
		dept.setSyncToDb(false);
		dept.setRequired(false);
		dept.setKey("dept_guid");
		dept.setLabel("所属部门");
		dept.setSearchHint("请选择部门信息");
		dept.setIdKey("guid");
		dept.setHint("请选择部门信息");
		dept.setParentIdKey("parent_guid");
		dept.setTitle("部门");
		dept.setNameKey("name");
		dept.setTableName("t_auth_dept");	
		sectionInfo.addRowInfo(dept);
		
		AbstractRowInfo phone =new TextEditRowInfo();
		phone.setKey("master");
		phone.setEmptyMsg("请填写店主名称！");
		phone.setRequired(false);
		phone.setLabel("门店店主:");
		phone.setHint("请填写店主名称");
		ValidateInfo phoneVali =new ValidateInfo();
		phoneVali.setMessage("店主名称长度不能大于20位！");
		phoneVali.setType(ValidateType.EditLength);
		phoneVali.setValue("20");
		phoneVali.setOperation("<=");
		phone.addValidateInfo(phoneVali);
		sectionInfo.addRowInfo(phone);
		
		AbstractRowInfo connect =new TextEditRowInfo();
		connect.setRequired(false);
		connect.setKey("contact");
		connect.setEmptyMsg("请填写联系方式！");
		connect.setHint("请填写联系方式");
		connect.setLabel("联系方式:");
		sectionInfo.addRowInfo(connect);
		// Extension fields are appended last with false, where the add form passes true. No hidden
		// creator_id row comes before them.
		MdcjAction.initExtendField(sectionInfo, false);
		return list;
	}

	/**
	 * formName is not read. The config code is btq_mdxg when codes are automatic and
	 * btq_mdxg_storecode otherwise.
	 */
	@Override
	public Form createForm(String formName) {
		Form form=new Form();
		if(autoStoreCode) {
			form.setConfigCode("btq_mdxg");
		}
		else {
			form.setConfigCode("btq_mdxg_storecode");
		}
		// Drafts are off for editing, while the add form turns them on.
		form.setDraftsAble(false);
		form.setCaching(false);
		form.setTitle("门店修改");
		form.setRightBtnText("提交");
		form.setModelCode("sfa_store");
		form.setSubmitCode("update_store_audit");	
		// Submits through update_store_audit with the custom submit key audit_data; the add form
		// sets no custom key.
		form.setCustomSubmitKey("audit_data");
		form.setSectionInfoList(getLocSection());
		// Table store_info and version code get_sfa_store are set only for the edit form, and the
		// type is 1 where the add form uses 0.
		form.setTablename("store_info");
		form.setVersionCode("get_sfa_store");
		form.setType(1);
		return form;
	}
    
	/**
	 * Same version 6 as the add form.
	 */
	@Override
	public int getVerson() {
		return 6;
	}
}
