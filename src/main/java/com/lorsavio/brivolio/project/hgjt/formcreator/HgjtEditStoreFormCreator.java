/*
 * Builds the store-edit form definition. createForm reads the "mobile_store_properties" JSON from
 * the DbEditor singleton to get a company code, then sets the form-level config, submit and action
 * codes. It passes that code to getLocSection, which builds the single section of rows. The code
 * "shj" adds or drops rows, makes some rows optional, and wires click listeners that rewrite the
 * store-type query or open a vendor picker. readonly, autoStoreCode and title are only read inside
 * createForm, so the setters must be called before it.
 */
package com.lorsavio.brivolio.project.hgjt.formcreator;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.brivolio.project.mzjy.activity.MzjyVendorSelectActivity;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.row.SelectRow;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.form.view.FormView;

import form.FormRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HgjtEditStoreFormCreator implements ICreateForm {

	private static final long serialVersionUID = 7064814569815297441L;

	/**
	 * Passed unchanged to form.setReadOnly; defaults to false.
	 */
	private boolean readonly;
	/**
	 * When true, no manual store-code row is built and the config code is "mdxg". When false, a
	 * required code row (at most 12 characters) is added and the config code becomes
	 * "mdxg_storecode".
	 */
	private boolean autoStoreCode = true;
	/**
	 * Default form title, replaced by setTitle.
	 */
	private String title="门店修改";
	
	/**
	 * Returns a list holding exactly one section, with every row appended to it in display order.
	 * companyCode may be null when the property JSON is absent; "shj".equals(null) is false, so
	 * the non-shj layout is used.
	 */
	private List<SectionInfo> getLocSection(final String companyCode)
	{
		List<SectionInfo> result = new ArrayList<SectionInfo>();
		SectionInfo section = new SectionInfo();
		result.add(section);
		
		//*************定位**************//
		LocateViewRowInfo locateInfo = new LocateViewRowInfo();
		locateInfo.setKey("");
		// The located latitude, longitude, address and geohash are written under "lat", "lon",
		// "address" and "geohash". Location is required, is not fetched automatically, and shows a
		// map.
		locateInfo.setLatKey("lat");
		locateInfo.setLngKey("lon");
		locateInfo.setAddrKey("address");
		locateInfo.setProvinceKey("true");
		locateInfo.setRequired(true);
		locateInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
		locateInfo.setAutoLocate(false);
		locateInfo.setShowMap(true);
		locateInfo.setSubmitDetail(false);
		locateInfo.setInsertGeohashKey("geohash");
		
		// shj 只提交变更项，且不同步本地
		if("shj".equals(companyCode))
		{
			locateInfo.setSubmitOnlyChanged(true);
			locateInfo.setSubmitType(AbstractRowInfo.SUBMITTYPE_CUSTOM);
			locateInfo.setSyncToDb(false);
		}
		
		section.addRowInfo(locateInfo);
		
		
	    PhotoTakeRowInfo photoInfo = new PhotoTakeRowInfo();
	    photoInfo.setRequired(false);
	    photoInfo.setKey("image");
	    photoInfo.setLabel("门店照片");
	    // Optional photo, limited to a single picture.
	    photoInfo.setMaxPicCount(1);
	    photoInfo.setShowSegment(true);
		section.addRowInfo(photoInfo);
		
		//************门店名称************//
		AbstractRowInfo storeNameInfo = new TextEditRowInfo();
		
		storeNameInfo.setEmptyMsg("请输入门店名称！");
		storeNameInfo.setRequired(true);
		storeNameInfo.setHint("请输入门店名称");
		storeNameInfo.setKey("name");
		storeNameInfo.setLabel("门店名称:");
    	
		// Length rule: the name is accepted only while its length is <= 20; the limit is given as
		// the string "20" with operation "<=".
		ValidateInfo nameValidate = new ValidateInfo();
		nameValidate.setMessage("门店名称长度不能大于20！");
		nameValidate.setType(ValidateType.EditLength);
		nameValidate.setValue("20");
		nameValidate.setOperation("<=");
		((TextEditRowInfo)storeNameInfo).addValidateInfo(nameValidate);
		
		section.addRowInfo(storeNameInfo);
		
		// shj 需要选择管理归属、所属系统、业态
		if("shj".equals(companyCode))
		{
			// The three shj pickers fill prop_str_2, prop_str_3 and prop_str_4. Each stores the
			// picked record's "guid" as its id and shows its "name".
			SelectViewRowInfo managementInfo = new SelectViewRowInfo();
			managementInfo.setShowLastData(false);
			managementInfo.setRequired(true);
			managementInfo.setEmptyMsg("请选择管理归属！");
			managementInfo.setKey("prop_str_2");
			managementInfo.setHint("请选择管理归属");
			managementInfo.setLabel("管理归属:");
			managementInfo.setIdKey("guid");
			managementInfo.setSearchHint("请输入名称");
			managementInfo.setTitle("管理归属");
			managementInfo.setNameKey("name");
			managementInfo.setTableName("shj_01FCA175117F3FCBE060A8C0DA005534");
			section.addRowInfo(managementInfo);
			
			SelectViewRowInfo ausianInfo = new SelectViewRowInfo();
			ausianInfo.setShowLastData(false);
			ausianInfo.setRequired(true);
			ausianInfo.setEmptyMsg("请选择所属系统！");
			ausianInfo.setKey("prop_str_3");
			ausianInfo.setHint("请选择所属系统");
			ausianInfo.setLabel("所属系统:");
			ausianInfo.setIdKey("guid");
			ausianInfo.setSearchHint("请输入名称");
			ausianInfo.setTitle("所属系统");
			ausianInfo.setNameKey("name");
			ausianInfo.setTableName("shj_01FCA17511803FCBE060A8C0DA005534");
			// The store-type listener below reads the "guid" of this row through
			// getRowMap("prop_str_3"), so this row must be picked before store type.
			ausianInfo.setGetDetail(true);
			section.addRowInfo(ausianInfo);
			
			SelectViewRowInfo industryInfo = new SelectViewRowInfo();
			industryInfo.setShowLastData(false);
			industryInfo.setRequired(true);
			industryInfo.setEmptyMsg("请选择业态！");
			industryInfo.setKey("prop_str_4");
			industryInfo.setHint("请选择业态");
			industryInfo.setLabel("业态:");
			industryInfo.setIdKey("guid");
			industryInfo.setSearchHint("请输入名称");
			industryInfo.setTitle("业态");
			industryInfo.setNameKey("name");
			industryInfo.setTableName("shj_01FCA17511813FCBE060A8C0DA005534");
			section.addRowInfo(industryInfo);
		}
		
		// Only built when store codes are entered by hand; capped at 12 characters.
		if(!autoStoreCode)
		{
			AbstractRowInfo storeCodeInfo = new TextEditRowInfo();
			storeCodeInfo.setEmptyMsg("请输入门店编码！");
			storeCodeInfo.setRequired(true);
			storeCodeInfo.setKey("code");
			storeCodeInfo.setLabel("门店编码:");
			storeCodeInfo.setHint("请输入门店编码");
			
			ValidateInfo codeValidate = new ValidateInfo();
			codeValidate.setMessage("门店编码长度不能大于12！");
			codeValidate.setType(ValidateType.EditLength);
			codeValidate.setValue("12");
			codeValidate.setOperation("<=");
			((TextEditRowInfo)storeCodeInfo).addValidateInfo(codeValidate);
			
			section.addRowInfo(storeCodeInfo);
		}
		
		// provinceName and deptLevel are read once, when the form is built, and are captured by
		// the listener below. Later changes to the stored values are not seen until the form is
		// rebuilt. Their defaults are "" and 0, so with no stored level there is no province
		// filter.
		DbEditor dbEditor = DbEditor.INSTANCE;
		final String provinceName = dbEditor.getString("provinceName","");
		final int deptLevel = dbEditor.getInt("deptLevel", 0);
		SelectViewRowInfo storePropertyInfo = new SelectViewRowInfo();
		storePropertyInfo.setRequired(true);
		storePropertyInfo.setEmptyMsg("请选择门店类型！");
		storePropertyInfo.setKey("property_guid");
		storePropertyInfo.setHint("请选择门店类型");
		storePropertyInfo.setLabel("门店类型:");
		storePropertyInfo.setIdKey("guid");
		storePropertyInfo.setSearchHint("请输入类型名称");
		storePropertyInfo.setTitle("门店类型");
		storePropertyInfo.setNameKey("name");
		storePropertyInfo.setTableName("store_property");
		// The picker queries store_property and also a second table, ordered by code ascending.
		storePropertyInfo.setTableName2("shj_2FA4F8C60271F7D5E060A8C0DA00723B");
		storePropertyInfo.setOrderBy("code asc");
		// 部门级别大于2时，门店类型按省份名称过滤
		if (deptLevel > 2) {
			// The condition is plain string concatenation; for example, provinceName "X" gives
			// name like '%X%'.
			storePropertyInfo.setCondition("name like '%" + provinceName + "%'");
		}

		section.addRowInfo(storePropertyInfo);
		if("shj".equals(companyCode))
		{
			// For shj this listener replaces the plain open: it narrows the query by the picked
			// system and then opens the picker itself.
			storePropertyInfo.setItemClickListner(new Row.OnFormItemClickListner() {
				
				private static final long serialVersionUID = 3518845729589630911L;

				@Override
				public void onClick(Context to, FormRow formRow, FormView formView) {
					Map rowMap = formView.getRowMap("prop_str_3");
					// No system picked yet: an error toast is shown and the picker is not opened.
					if (rowMap == null) {
						CommonTools.showErrorToast(to, "请选择所属系统！");
						return;
					}
					// The picked system's guid becomes a code prefix; for example, guid "12" gives
					// the condition "code like '12%'".
					String ausian = (String) rowMap.get("guid");
					// For this one guid the second table is cleared; for any other guid it is set
					// back, since the row object keeps what the last click set.
					if ("999991".equals(ausian)) {
						((SelectRow)formRow).setTableName2(null);
					} else {
						((SelectRow)formRow).setTableName2("shj_2FA4F8C60271F7D5E060A8C0DA00723B");
					}
					
					// Above level 2, the first query filters by province and code prefix, and
					// condition2 by province alone. Otherwise only the prefix applies and
					// condition2 is cleared.
					if (deptLevel > 2) {
						((SelectRow)formRow).setCondition("name like '%" + provinceName + "%' and code like '" + ausian + "%'");
						((SelectRow)formRow).setCondition2("name like '%" + provinceName + "%'");
					}
					else
					{
						((SelectRow)formRow).setCondition("code like '" + ausian+ "%'");
						((SelectRow)formRow).setCondition2(null);
					}
					((SelectRow)formRow).openSelectActivity();
				}
			});
		}
		
		// Built only for companies other than shj.
		if(!"shj".equals(companyCode))
		{
			ExpandSelectViewRowInfo storeLevelInfo = new ExpandSelectViewRowInfo();
			String label = "门店级别";
			if ("shj".equals(companyCode)) {
				storeLevelInfo.setRequired(false);
				label = "进货渠道";
			} else
				storeLevelInfo.setRequired(true);
			
			// Required here; options come from hgjt_storelevel_info ordered by code, are matched
			// by name, and are synced to the local db.
			storeLevelInfo.setSyncToDb(true);
			storeLevelInfo.setShowFirstData(false);
			storeLevelInfo.setReceiveByName(true);
			storeLevelInfo.setEmptyMsg("请选择" + label + "！");
			storeLevelInfo.setKey("store_level");
			storeLevelInfo.setHint("请选择" + label);
			storeLevelInfo.setLabel(label + ":");
			storeLevelInfo.setTitle(label);
			storeLevelInfo.setTableName("hgjt_storelevel_info");
			storeLevelInfo.setOrderBy("code");
			section.addRowInfo(storeLevelInfo);
		}
		
		// Fixed two-option choice, "是" or "否", stored under prop_str_1 and not synced to the local
		// db.
		ExpandSelectViewRowInfo cooperationInfo = new ExpandSelectViewRowInfo();
		cooperationInfo.setSyncToDb(false);
		cooperationInfo.setShowFirstData(false);
		cooperationInfo.setRequired(true);
		cooperationInfo.setEmptyMsg("请选择是否合作！");
		cooperationInfo.setKey("prop_str_1");
		cooperationInfo.setHint("请选择是否合作");
		cooperationInfo.setLabel("是否合作:");
		cooperationInfo.setTitle("是否合作");
		cooperationInfo.addData("是");
		cooperationInfo.addData("否");
		section.addRowInfo(cooperationInfo);

		TreeSelectViewRowInfo channelType = new TreeSelectViewRowInfo();
		channelType.setKey("channel_guid");
		channelType.setLabel("所属渠道:");
		channelType.setHint("请选择渠道类型");
		channelType.setEmptyMsg("请选择所属渠道！");
		channelType.setIdKey("guid");
		channelType.setTitle("渠道");
		channelType.setRequired(true);
		channelType.setSearchHint("请输入渠道名称");
		channelType.setNameKey("name");
		channelType.setTableName("channel_type");
		// The tree picker is given "非特渠" as its first data.
		channelType.setFirstData("非特渠");
		section.addRowInfo(channelType);
		
		TreeSelectViewRowInfo regionRow = new TreeSelectViewRowInfo();
		regionRow.setRequired(true);
		regionRow.setEmptyMsg("请选择区域信息！");
		regionRow.setKey("region_guid");
		regionRow.setLabel("所属区域");
		regionRow.setSearchHint("请输入区域名称");
		regionRow.setIdKey("guid");
		regionRow.setHint("请选择区域信息");
		regionRow.setParentIdKey("parent_guid");
		regionRow.setTitle("区域");
		regionRow.setNameKey("name");
		// Regions form a tree through parent_guid; the default shown value is the stored province
		// name, read again from DbEditor.
		regionRow.setAutoFirstParentId(true);
		regionRow.setTableName("hgjt_region_info");
		regionRow.setDefaultShowData(dbEditor.getString("provinceName",""));
		section.addRowInfo(regionRow);
		
        // 所属部门，仅显示不提交
        AbstractRowInfo deptNameRow = new TextViewRowInfo();
        deptNameRow.setCanSubmit(false);
        deptNameRow.setSyncToDb(false);
        deptNameRow.setRequired(false);
        deptNameRow.setKey("dept_name");
        deptNameRow.setLabel("所属部门");
		section.addRowInfo(deptNameRow);
		if("shj".equals(companyCode))
		{
			// Optional for shj; shows the last picked data and is not synced to the local db.
			SelectViewRowInfo distributorInfo = new SelectViewRowInfo();
			distributorInfo.setSyncToDb(false);
			distributorInfo.setShowLastData(true);
			distributorInfo.setRequired(false);
			distributorInfo.setEmptyMsg("请选择经销商信息！");
			distributorInfo.setKey("distributor_guid");
			distributorInfo.setLabel("所属经销商");
			distributorInfo.setSearchHint("请输入经销商名称");
			distributorInfo.setIdKey("guid");
			distributorInfo.setHint("请选择经销商信息");
			distributorInfo.setTitle("经销商");
			distributorInfo.setNameKey("name");
			distributorInfo.setTableName("mzjy_vendors_info");
			section.addRowInfo(distributorInfo);
			
			distributorInfo.setItemClickListner(new Row.OnFormItemClickListner() {

				private static final long serialVersionUID = 7301112228933268226L;

				@Override
				public void onClick(Context to, FormRow formRow, FormView formView) {
					// Opens the vendor picker with false and this row's id. The context is cast to
					// Activity, so a non-Activity context throws ClassCastException.
					MzjyVendorSelectActivity.start((Activity)to, false, formRow.getId());
				}
			});
		}
        // 部门的隐藏域
        AbstractRowInfo deptGuidInfo = new HiddenFormRowInfo();
        // Hidden field carrying dept_guid next to the display-only department name.
        deptGuidInfo.setKey("dept_guid");
        section.addRowInfo(deptGuidInfo);
        
        //门店店主信息
        AbstractRowInfo masterRow = new TextEditRowInfo();
        masterRow.setKey("master");
        masterRow.setEmptyMsg("请填写店主名称！");
        // The owner name is optional for shj and required otherwise; in both cases it is capped at
        // 20 characters.
        if("shj".equals(companyCode))
			masterRow.setRequired(false);
        else
			masterRow.setRequired(true);
        masterRow.setLabel("门店店主:");
        masterRow.setHint("请填写店主名称");
        
		ValidateInfo masterValidate = new ValidateInfo();
		masterValidate.setMessage("店主名称长度不能大于20位！");
		masterValidate.setType(ValidateType.EditLength);
		masterValidate.setValue("20");
		masterValidate.setOperation("<=");
		((TextEditRowInfo)masterRow).addValidateInfo(masterValidate);
		
		section.addRowInfo(masterRow);
		
		//联系方式
		AbstractRowInfo contactGuidInfo = new TextEditRowInfo();
		// Same required rule as the owner row, with no length check.
		if("shj".equals(companyCode))
			contactGuidInfo.setRequired(false);
		else
			contactGuidInfo.setRequired(true);
		contactGuidInfo.setKey("contact");
		contactGuidInfo.setEmptyMsg("请填写联系方式！");
		contactGuidInfo.setHint("请填写联系方式");
		contactGuidInfo.setLabel("联系方式:");
		section.addRowInfo(contactGuidInfo);
		// Runs after all built-in rows are in the section, so anything it adds there follows the
		// contact row.
		MdcjAction.initExtendField(section,false);
       return result;
	}
	
	/**
	 * memo is not read. companyCode stays null when the property JSON is missing, and then no shj
	 * branch applies.
	 */
	@Override
	public Form createForm(String memo) {
		DbEditor configEditor = DbEditor.INSTANCE;
		JSONObject propJson = configEditor.getJson("mobile_store_properties");
		String companyCode = null;
		if (propJson  != null)
			companyCode = propJson.getString("companyCode");
		Form form = new Form();
		if(autoStoreCode)
			form.setConfigCode("mdxg");
		else
			form.setConfigCode("mdxg_storecode");
		form.setDraftsAble(false);
		form.setCaching(false);
        form.setTitle(title);
        form.setRightBtnText("提交");
        form.setModelCode("sfa_store");
        if("shj".equals(companyCode))// shj 特殊处理
        {
        	// For shj, submission uses the audit code and the custom key "audit_data"; other
        	// companies keep the form's default submit settings.
        	form.setSubmitCode("update_store_audit");
        	form.setCustomSubmitKey("audit_data");
        }
        // Built only after companyCode is known, because the row layout depends on it.
        form.setSectionInfoList(getLocSection(companyCode));
        form.setTablename("store_info");
        form.setVersionCode("get_sfa_store");
        form.setReadOnly(readonly);
        form.setAfterActionCode("store_edit");
        form.setType(1);
        // Every form runs store_repeat_check as a before-action.
        JSONArray beforeArray = new JSONArray();
        beforeArray.add("store_repeat_check");
        form.setBefore(beforeArray);
        // The region allocation after-action is added only if ai_visit_plan is not 2 (a missing
        // value reads as 0), the property JSON exists, and its store_alloc_by_region flag is true.
        // fastjson's getBooleanValue gives false for a missing key. For example, ai_visit_plan 2
        // skips the action whatever the flag says.
        if(configEditor.getInt("ai_visit_plan", 0)!=2 && propJson != null  && propJson.getBooleanValue("store_alloc_by_region"))
        {
        	JSONArray afterArray =  new JSONArray();
        	afterArray.add("store_alloc_by_region");
        	form.setAfter(afterArray);
        }
		return form;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Fixed form version 6, reported through ICreateForm.
	 */
	@Override
	public int getVerson() {
		return 6;
	}
}
