/*
 * Builds the general store-collection form, which has a store-label row and a distributor row.
 * createForm sets the config code from autoStoreCode, disables drafts and caching, and attaches
 * the single section built by getLocSection. getLocSection adds the rows in a fixed order:
 * location, photo, name, an optional code, type, label, channel, region, department, distributor,
 * owner, contact and a hidden creator row. The extended fields from MdcjAction come last. Tapping
 * the distributor row opens a vendor-selection activity, passing the row id. autoStoreCode is set
 * once through a constructor and read by both methods.
 */
package com.lorsavio.brivolio.formcreator;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.brivolio.project.mzjy.activity.MzjyVendorSelectActivity;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.form.view.FormView;

import java.util.ArrayList;
import java.util.List;

import form.FormRow;

/**
 * 门店采集。<br>
 * 通用版本门店采集, 包含独有字段。
 */
public class CommonAddStoreFormCreator implements ICreateForm
{
	//if autoStoreCode is false, need to input store code.
	private boolean autoStoreCode = false;
	
	/**
	 * Keeps the default of false, so callers of this constructor get a form where the store code
	 * must be typed.
	 */
	public CommonAddStoreFormCreator()
	{
	}
	
	public CommonAddStoreFormCreator(boolean autoStoreCode)
	{
		this.autoStoreCode = autoStoreCode;
	}
	
	@Override
    public int getVerson(){ return 6; }
	
	private static final long serialVersionUID = -5088251700707054338L;
	
	/**
	 * Always returns a list with exactly one section; this method does not branch on company.
	 */
	private List<SectionInfo> getLocSection()
	{
		List<SectionInfo> sections = new ArrayList<SectionInfo>();
		SectionInfo section1 = new SectionInfo();
		sections.add(section1);
		
		// 定位
		LocateViewRowInfo location = new LocateViewRowInfo();
		location.setKey("");
		// Latitude, longitude and address map to lat, lon and address, and a geohash is inserted
		// under geohash. Because the row is required, a failed automatic fix shows the empty
		// message.
		location.setLatKey("lat");
		location.setLngKey("lon");
		location.setAddrKey("address");
		location.setProvinceKey("true");
		location.setRequired(true);
		location.setEmptyMsg("定位失败，请检查网络状态或定位权限");
		location.setAutoLocate(true);
		location.setShowMap(true);
		location.setInsertGeohashKey("geohash");
		section1.addRowInfo(location);
		
		// 门店照片
		PhotoTakeRowInfo photo = new PhotoTakeRowInfo();
		photo.setRequired(false);
		photo.setKey("image");
		photo.setLabel("门店照片");
		photo.setMaxPicCount(1);
		photo.setShowSegment(true);
		section1.addRowInfo(photo);
		
		AbstractRowInfo storeName = new TextEditRowInfo();
		storeName.setEmptyMsg("请输入门店名称！");
		storeName.setRequired(true);
		storeName.setHint("请输入门店名称");
		storeName.setKey("name");
		storeName.setLabel("门店名称:");
		// Length rule with "<=" and "20". A 21-character name fails with the message.
		ValidateInfo vali = new ValidateInfo();
		vali.setMessage("门店名称长度不能大于20！");
		vali.setType(ValidateType.EditLength);
		vali.setValue("20");
		vali.setOperation("<=");
		storeName.addValidateInfo(vali);
		section1.addRowInfo(storeName);

		// The code row is present only when autoStoreCode is false. It is capped at 12 characters,
		// so "ABCDEFGHIJKLM" (13 characters) would be rejected.
		if(!autoStoreCode)// 不是自动生成门店编码
		{
			AbstractRowInfo storeCode = new TextEditRowInfo();
			storeCode.setEmptyMsg("请输入门店编码！");
			storeCode.setRequired(true);
			storeCode.setKey("code");
			storeCode.setLabel("门店编码:");
			storeCode.setHint("请输入门店编码");
			
			ValidateInfo vali2 = new ValidateInfo();
			vali2.setMessage("门店编码长度不能大于12！");
			vali2.setType(ValidateType.EditLength);
			vali2.setValue("12");
			vali2.setOperation("<=");
			storeCode.addValidateInfo(vali2);
			section1.addRowInfo(storeCode);
		}
		

		// 门店类型
		SelectViewRowInfo property = new SelectViewRowInfo();
		property.setShowLastData(true);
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
		section1.addRowInfo(property);

		// 门店标签。通用版本字段。
		ExpandSelectViewRowInfo storeLabel = new ExpandSelectViewRowInfo();
		storeLabel.setKey("store_label");
		storeLabel.setRequired(true);
		storeLabel.setHint("请选择门店标签");
		storeLabel.setLabel("门店标签:");
		storeLabel.setTitle("门店标签");
		storeLabel.setDictType(ExpandSelectViewRowInfo.DICTTYPE_OLD_CODE);
		storeLabel.setDictCode("store_label");
		
		section1.addRowInfo(storeLabel);
		
		
		TreeSelectViewRowInfo channelType = new TreeSelectViewRowInfo();
		channelType.setShowLastData(true);
		channelType.setKey("channel_guid");
		{
			channelType.setLabel("所属渠道:");
			channelType.setHint("请选择渠道类型");
			channelType.setEmptyMsg("请选择所属渠道！");
		}
		channelType.setIdKey("guid");
		channelType.setTitle("渠道");
		channelType.setRequired(true);
		channelType.setSearchHint("请输入渠道名称");
		channelType.setNameKey("name");
		channelType.setTableName("channel_type");
		section1.addRowInfo(channelType);
		
		TreeSelectViewRowInfo region = new TreeSelectViewRowInfo();
		region.setShowLastData(true);
		region.setRequired(true);
		region.setEmptyMsg("请选择区域信息！");
		region.setKey("region_guid");
		region.setLabel("所属区域");
		region.setSearchHint("请输入区域名称");
		region.setIdKey("guid");
		region.setHint("请选择区域信息");
		// parent_guid links the rows of get_region_inc into a tree for the region picker.
		region.setParentIdKey("parent_guid");
		region.setTitle("区域");
		region.setNameKey("name");
		region.setTableName("get_region_inc");
		section1.addRowInfo(region);
		
		TreeSelectViewRowInfo dept = new TreeSelectViewRowInfo();
		dept.setShowLastData(true);
		// Department is optional and is set not to sync to the database.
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
		section1.addRowInfo(dept);
		
		//经销商信息
		SelectViewRowInfo distributorRow = new SelectViewRowInfo();
		// The distributor row is optional and not synced. It names mzjy_vendors_info as its source
		// and stores the guid under distributor_guid.
		distributorRow.setSyncToDb(false);
		distributorRow.setShowLastData(true);
		distributorRow.setRequired(false);
		distributorRow.setEmptyMsg("请选择经销商信息！");
		distributorRow.setKey("distributor_guid");
		distributorRow.setLabel("所属经销商");
		distributorRow.setSearchHint("请输入经销商名称");
		distributorRow.setIdKey("guid");
		distributorRow.setHint("请选择经销商信息");
		distributorRow.setTitle("经销商");
		distributorRow.setNameKey("name");
		distributorRow.setTableName("mzjy_vendors_info");
		section1.addRowInfo(distributorRow);
		// The listener is set after the row is added to the section; it is attached to the same
		// object, so the order does not matter. Tapping opens MzjyVendorSelectActivity with false
		// and the row's id.
		distributorRow.setItemClickListner(new Row.OnFormItemClickListner() {
			// The anonymous listener declares its own serialization id.
			private static final long serialVersionUID = 7301112228933268226L;
			
			@Override
			public void onClick(Context context, FormRow row, FormView parent) {
				// The context is cast to Activity, so the form must be hosted by an Activity; any
				// other Context throws ClassCastException here.
				MzjyVendorSelectActivity.start((Activity)context, false, row.getId());
			}
		});
		
		AbstractRowInfo masterRt = new TextEditRowInfo();
		masterRt.setKey("master");
		masterRt.setEmptyMsg("请填写店主名称！");
		// The owner name is optional, but when one is entered it must be 20 characters or fewer.
		masterRt.setRequired(false);
		masterRt.setLabel("门店店主:");
		masterRt.setHint("请填写店主名称");
		ValidateInfo vali3 = new ValidateInfo();
		vali3.setMessage("店主名称长度不能大于20位！");
		vali3.setType(ValidateType.EditLength);
		vali3.setValue("20");
		vali3.setOperation("<=");
		masterRt.addValidateInfo(vali3);
		section1.addRowInfo(masterRt);
		
		AbstractRowInfo contactRt = new TextEditRowInfo();
		contactRt.setRequired(false);
		contactRt.setKey("contact");
		contactRt.setEmptyMsg("请填写联系方式！");
		contactRt.setHint("请填写联系方式");
		contactRt.setLabel("联系方式:");
		section1.addRowInfo(contactRt);
		
		
		HiddenFormRowInfo createId = new HiddenFormRowInfo();
		// Hidden row: creator_id is taken from the shared value stored under userGuid and has no
		// visible field.
		createId.setSharedKey("userGuid");
		createId.setKey("creator_id");
		section1.addRowInfo(createId);
		
		// Extended fields are always appended after the creator row, whatever the company.
		MdcjAction.initExtendField(section1, true);
		
		return sections;
	}
	
	@Override
    public Form createForm(String userGuid)
	{
		Form form = new Form();
		
		// Picks the config code that matches whether getLocSection added the code row.
		if(autoStoreCode)
		{
			form.setConfigCode("mdcj");
		}
		else
		{
			form.setConfigCode("mdcj_storecode");
		}
		
		// Drafts are turned off and caching is disabled for this form.
		form.setDraftsAble(false);
		form.setCaching(false);
		form.setTitle("门店采集");
		JSONArray befors = new JSONArray();

		// setBefore receives a one-element JSON array holding store_emp.
		befors.add("store_emp");
		form.setBefore(befors);
		form.setRightBtnText("确定");
		form.setModelCode("sfa_store");
		// The section list is rebuilt on every call, so each form gets fresh row objects and
		// listeners.
		form.setSectionInfoList(getLocSection());
		form.setTablename("store_info");
		form.setVersionCode("get_sfa_store");
		form.setType(0);

		
		return form;
	}
}
