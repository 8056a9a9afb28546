/*
 * Builds the definition of a store-collection form. createForm reads companyCode from the JSON
 * stored under mobile_store_properties, picks a config code from autoStoreCode, sets the
 * form-level options and attaches the one section that getLocSection fills with rows.
 * getLocSection adds location, photo, name, an optional code, type, channel, region, department,
 * owner, contact and creator rows. It then branches on companyCode: only "dljy" gets the
 * display-type radio row, and every other value, including null, gets MdcjAction's extended
 * fields. Both methods read autoStoreCode, so the store-code row and the config code always agree.
 */
package com.lorsavio.brivolio.formcreator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RadioGroupViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

public class AddStoreFormCreator2_storecode implements ICreateForm
{
	/**
	 * Read by both getLocSection and createForm. Nothing in this class assigns it, so it stays
	 * false: the store-code row is added and the config code is mdcj_storecode.
	 */
	private boolean autoStoreCode = false;
	
	@Override
    public int getVerson(){ return 6; }
	
	private static final long serialVersionUID = -5088251700707054338L;
	
	/**
	 * Returns a list holding exactly one section. companyCode is null when no properties are
	 * stored, and that case takes the non-dljy branch below.
	 */
	private List<SectionInfo> getLocSection(String companyCode)
	{
		List<SectionInfo> sections = new ArrayList<SectionInfo>();
		SectionInfo section1 = new SectionInfo();
		sections.add(section1);

		// 定位
		LocateViewRowInfo location = new LocateViewRowInfo();
		location.setKey("");
		// Latitude, longitude and address go to the lat, lon and address columns, and a geohash
		// goes to geohash. Because the row is required and locates automatically, a failed fix
		// shows the empty message.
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
		// EditLength rule with operation "<=" and value "20". A 21-character name fails and shows
		// the message. The limit is passed as a string.
		ValidateInfo vali = new ValidateInfo();
		vali.setMessage("门店名称长度不能大于20！");
		vali.setType(ValidateType.EditLength);
		vali.setValue("20");
		vali.setOperation("<=");
		storeName.addValidateInfo(vali);
		section1.addRowInfo(storeName);

		// The code row exists only when codes are typed by hand. It is keyed code and capped at 12
		// characters by the same kind of rule, so a 13-character code fails.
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
		// Choices come from store_property. The chosen row's guid is stored under property_guid,
		// and its name is shown.
		property.setTableName("store_property");
		section1.addRowInfo(property);
		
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
		// parent_guid links the region rows into a tree. The channel row above sets no parent key.
		region.setParentIdKey("parent_guid");
		region.setTitle("区域");
		region.setNameKey("name");
		region.setTableName("get_region_inc");
		section1.addRowInfo(region);
		
		TreeSelectViewRowInfo dept = new TreeSelectViewRowInfo();
		dept.setShowLastData(true);
		// Department is optional and is set not to sync to the database, unlike the required
		// channel and region rows.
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
		
		AbstractRowInfo masterRt = new TextEditRowInfo();
		masterRt.setKey("master");
		masterRt.setEmptyMsg("请填写店主名称！");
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
		
		// An exact, case-sensitive match. "dljy" adds the display_type dictionary radio group,
		// with type 2 and no database sync, while "DLJY" or null skip it.
		if("dljy".equals(companyCode))
		{
			RadioGroupViewRowInfo display = new RadioGroupViewRowInfo();
			display.setKey("display_type");
			display.setLabel("陈列类型");
			display.setDictCatalog("display_type");//字典中选项名称
			display.setSyncToDb(false);
			display.setType(2);

			section1.addRowInfo(display);	
		}
		
		HiddenFormRowInfo createId = new HiddenFormRowInfo();
		// Hidden row: creator_id is filled from the shared value kept under userGuid, so the user
		// never edits it.
		createId.setSharedKey("userGuid");
		createId.setKey("creator_id");
		section1.addRowInfo(createId);
		
		//添加本项目的扩展属性
		if(!"dljy".equals(companyCode))
		{
			MdcjAction.initExtendField(section1, true);
		}
		
		return sections;
	}
	
	@Override
    public Form createForm(String userGuid)
	{
		String companyCode = null;
		// If no JSON is stored under this key, companyCode stays null.
		JSONObject SfaProperties = DbEditor.INSTANCE.getJson("mobile_store_properties");
		if(SfaProperties != null){
			companyCode = SfaProperties.getString("companyCode");
		}
		
		Form form = new Form();
		
		// This choice matches the store-code row in getLocSection: the manual-code form gets the
		// mdcj_storecode config.
		if(autoStoreCode)
		{
			form.setConfigCode("mdcj");
		}
		else
		{
			form.setConfigCode("mdcj_storecode");
		}
		
		// Drafts are enabled and caching is off for this form.
		form.setDraftsAble(true);
		form.setCaching(false);
		form.setTitle("门店采集");
		JSONArray befors = new JSONArray();
		
		// A one-element JSON array holding store_emp is passed to setBefore.
		befors.add("store_emp");
		form.setBefore(befors);
		form.setRightBtnText("确定");
		form.setTablename("store_info");
		form.setModelCode("sfa_store");
		// The section list needs the companyCode read above and is rebuilt on every createForm
		// call.
		form.setSectionInfoList(getLocSection(companyCode));
		form.setVersionCode("get_sfa_store");
		form.setType(0);
		
		return form;
	}
}
