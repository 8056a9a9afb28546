/*
 * Builds the add-store form as a Form object. createForm sets the form-level options and attaches
 * the section list that the private initSection builds. initSection puts every row into one
 * SectionInfo inside a one-element list, in this order: location, photo, name, the optional code
 * row, type, channels, region, department, cooperation status, label, owner, two contacts, notes,
 * a hidden creator row, and then the extension rows from MdcjAction. Both methods read
 * autoStoreCode, so the code row and the config code are chosen from the same value.
 */
package com.lorsavio.brivolio.project.ybyn.formcreator;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CheckBoxRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

public class YBYNAddStoreFormCreator_storecode implements ICreateForm{

	private static final long serialVersionUID = -5088251700707054338L;

	/**
	 * This field is private and is set only by its initializer, because this class has only the
	 * no-argument constructor.
	 */
	private boolean autoStoreCode=false;//是否自动生成门店编码

	public YBYNAddStoreFormCreator_storecode() {
	}
	/**
	 * Each call creates new row objects, so Form objects from separate createForm calls never
	 * share rows.
	 */
	private List<SectionInfo> initSection() {
		List<SectionInfo>  sectionList = new ArrayList<SectionInfo>();
		SectionInfo section = new SectionInfo();
		sectionList.add(section);
		// This variable is declared as the base type and reused for every text row, so each
		// validator is attached through a cast back to TextEditRowInfo.
		AbstractRowInfo rowInfo;
		
		// 位置信息 **
		LocateViewRowInfo locateViewRowInfo = new LocateViewRowInfo();
		locateViewRowInfo.setKey("");
		locateViewRowInfo.setLatKey("lat");
		locateViewRowInfo.setLngKey("lon");
		locateViewRowInfo.setAddrKey("address");
		locateViewRowInfo.setProvinceKey("true");
		locateViewRowInfo.setRequired(true);
		locateViewRowInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
		// Automatic location is on in this form, while the edit-store form turns it off.
		locateViewRowInfo.setAutoLocate(true);
		locateViewRowInfo.setShowMap(true);
		locateViewRowInfo.setInsertGeohashKey("geohash");
		section.addRowInfo(locateViewRowInfo);
		
		// 门店照片
		PhotoTakeRowInfo photoTakeRowInfo = new PhotoTakeRowInfo();
		photoTakeRowInfo.setRequired(false);
		photoTakeRowInfo.setKey("image");
		photoTakeRowInfo.setLabel("门店照片");
		// The photo row is optional and allows one picture.
		photoTakeRowInfo.setMaxPicCount(1);
		photoTakeRowInfo.setShowSegment(true);
		section.addRowInfo(photoTakeRowInfo);
				
		// 门店名称 **
		rowInfo = new TextEditRowInfo();
		rowInfo.setEmptyMsg("请输入门店名称！");
		rowInfo.setRequired(true);
		rowInfo.setHint("请输入门店名称");
		rowInfo.setKey("name");
		rowInfo.setLabel("门店名称:");
		// This length rule (type EditLength, value "20", operation "<=") matches its message that
		// a name may not be longer than 20 characters. The owner row repeats the same rule.
		ValidateInfo validateInfo = new ValidateInfo();
		validateInfo.setMessage("门店名称长度不能大于20！");
		validateInfo.setType(ValidateType.EditLength);
		validateInfo.setValue("20");
		validateInfo.setOperation("<=");
		((TextEditRowInfo)rowInfo).addValidateInfo(validateInfo);
		section.addRowInfo(rowInfo);

		// The code row is added only when store codes are not generated automatically. With the
		// field at its initial false, the row is required, limited to 12 characters by the same
		// kind of rule, and placed between name and type.
		if(!autoStoreCode) {//自动生成门店编码 则不显示 门店编码
			rowInfo = new TextEditRowInfo();
			rowInfo.setEmptyMsg("请输入门店编码！");
			rowInfo.setRequired(true);
			rowInfo.setKey("code");
			rowInfo.setLabel("门店编码:");
			rowInfo.setHint("请输入门店编码");
			validateInfo = new ValidateInfo();
			validateInfo.setMessage("门店编码长度不能大于12！");
			validateInfo.setType(ValidateType.EditLength);
			validateInfo.setValue("12");
			validateInfo.setOperation("<=");
			((TextEditRowInfo)rowInfo).addValidateInfo(validateInfo);
			section.addRowInfo(rowInfo);
		}
		
		// 门店类型 ** 单选
		SelectViewRowInfo selectViewRowInfo = new SelectViewRowInfo();
		selectViewRowInfo.setShowLastData(true);
		selectViewRowInfo.setRequired(true);
		selectViewRowInfo.setEmptyMsg("请选择门店类型！");
		selectViewRowInfo.setKey("property_guid");
		selectViewRowInfo.setHint("请选择门店类型");
		selectViewRowInfo.setLabel("门店类型:");
		selectViewRowInfo.setIdKey("guid");
		selectViewRowInfo.setSearchHint("请输入类型名称");
		selectViewRowInfo.setTitle("门店类型");
		selectViewRowInfo.setNameKey("name");
		// The store type is a single choice from table store_property, using columns guid and
		// name. It is stored under key property_guid.
		selectViewRowInfo.setTableName("store_property");
		section.addRowInfo(selectViewRowInfo);
				
		//所属渠道 ** 多选
		CheckBoxRowInfo checkBoxRowInfo = new CheckBoxRowInfo();
		checkBoxRowInfo.setShowLastData(true);
		checkBoxRowInfo.setKey("prop_str_2");
		checkBoxRowInfo.setTableName("channel_type");
		checkBoxRowInfo.setLabel("所属渠道:");
		checkBoxRowInfo.setEmptyMsg("请选择所属渠道！");
		checkBoxRowInfo.setRequired(true);
		// All chosen channels share the one key prop_str_2, with ";" set as the separator between
		// them.
		checkBoxRowInfo.setSeparator(";");
		checkBoxRowInfo.setSyncToDb(true);
		section.addRowInfo(checkBoxRowInfo);		
				
		// 所属区域 **
		TreeSelectViewRowInfo treeSelectViewRowInfo = new TreeSelectViewRowInfo();
		treeSelectViewRowInfo.setShowLastData(true);
		treeSelectViewRowInfo.setRequired(true);
		treeSelectViewRowInfo.setEmptyMsg("请选择区域信息！");
		treeSelectViewRowInfo.setKey("region_guid");
		treeSelectViewRowInfo.setLabel("所属区域");
		treeSelectViewRowInfo.setSearchHint("请输入区域名称");
		treeSelectViewRowInfo.setIdKey("guid");
		treeSelectViewRowInfo.setHint("请选择区域信息");
		// parent_guid gives each region its parent, which makes this a tree choice rather than a
		// flat list. The department row below uses the same layout with table t_auth_dept.
		treeSelectViewRowInfo.setParentIdKey("parent_guid");
		treeSelectViewRowInfo.setTitle("区域");
		treeSelectViewRowInfo.setNameKey("name");
		treeSelectViewRowInfo.setTableName("get_region_inc");
		section.addRowInfo(treeSelectViewRowInfo);

		//所属部门
		treeSelectViewRowInfo = new TreeSelectViewRowInfo();
		treeSelectViewRowInfo.setSyncToDb(false);//不同步部门表
		treeSelectViewRowInfo.setRequired(false);
		treeSelectViewRowInfo.setKey("dept_guid");
		treeSelectViewRowInfo.setLabel("所属部门");
		treeSelectViewRowInfo.setSearchHint("请选择部门信息");
		treeSelectViewRowInfo.setIdKey("guid");
		treeSelectViewRowInfo.setHint("请选择部门信息");
		treeSelectViewRowInfo.setParentIdKey("parent_guid");
		treeSelectViewRowInfo.setTitle("部门");
		treeSelectViewRowInfo.setNameKey("name");
		treeSelectViewRowInfo.setTableName("t_auth_dept");
		section.addRowInfo(treeSelectViewRowInfo);	

		// 合作状态  单选
		ExpandSelectViewRowInfo expandSelectViewRowInfo = new ExpandSelectViewRowInfo();
		expandSelectViewRowInfo.setKey("prop_str_1");
		expandSelectViewRowInfo.setHint("请选择合作状态");
		expandSelectViewRowInfo.setLabel("合作状态:");
		expandSelectViewRowInfo.setTitle("合作状态");
		// The cooperation status choices are fixed here as two literal values.
		expandSelectViewRowInfo.addData("已合作");
		expandSelectViewRowInfo.addData("意向");
		section.addRowInfo(expandSelectViewRowInfo);
				
		//客户标签  单选
		expandSelectViewRowInfo = new ExpandSelectViewRowInfo();
		expandSelectViewRowInfo.setKey("store_label");
		expandSelectViewRowInfo.setHint("请选择客户标签");
		expandSelectViewRowInfo.setLabel("客户标签:");
		expandSelectViewRowInfo.setTitle("客户标签");
		// The label choices come from dictionary code store_label with type DICTTYPE_OLD_CODE.
		// This row is optional here, while the edit-store form sets it as required.
		expandSelectViewRowInfo.setDictType(ExpandSelectViewRowInfo.DICTTYPE_OLD_CODE);
		expandSelectViewRowInfo.setDictCode("store_label");
		section.addRowInfo(expandSelectViewRowInfo);	
									
		//店主 **
		rowInfo = new TextEditRowInfo();
		rowInfo.setKey("master");
		rowInfo.setEmptyMsg("请填写店主名称！");
		rowInfo.setRequired(true);
		rowInfo.setLabel("门店店主:");
		rowInfo.setHint("请填写店主名称");
		validateInfo = new ValidateInfo();
		validateInfo.setMessage("店主名称长度不能大于20位！");
		validateInfo.setType(ValidateType.EditLength);
		validateInfo.setValue("20");
		validateInfo.setOperation("<=");
		((TextEditRowInfo) rowInfo).addValidateInfo(validateInfo);
		section.addRowInfo(rowInfo);
				
		// 负责人联系方式 **
		rowInfo = new TextEditRowInfo();
		rowInfo.setRequired(true);
		rowInfo.setKey("contact");
		rowInfo.setEmptyMsg("请填写负责人联系方式！");
		rowInfo.setHint("请填写负责人联系方式");
		// The contact row is required but has no length rule, unlike the name and owner rows.
		rowInfo.setLabel("负责人联系方式:");
		section.addRowInfo(rowInfo);
				
		//经销商联系方式 -- 设置字段 prop_str_3
		rowInfo = new TextEditRowInfo();
		// This row is optional, so its empty message is set but the row does not require a value.
		rowInfo.setRequired(false);
		rowInfo.setKey("prop_str_3");
		rowInfo.setSyncToDb(true);
		rowInfo.setEmptyMsg("请填写经销商联系方式！");
		rowInfo.setHint("请填写经销商联系方式");
		rowInfo.setLabel("经销商联系方式:");
		section.addRowInfo(rowInfo);
		
		//门店信息记录 -- 设置字段 prop_str_4
		RemarkViewRowInfo remarkViewRowInfo = new RemarkViewRowInfo();
		remarkViewRowInfo.setRequired(false);
		remarkViewRowInfo.setKey("prop_str_4");
		remarkViewRowInfo.setSyncToDb(true);
		remarkViewRowInfo.setHint("请填写门店信息记录");
		remarkViewRowInfo.setLabel("门店信息记录");
		// The notes row is optional and is capped at 200 characters.
		remarkViewRowInfo.setMaxLength(200);
		section.addRowInfo(remarkViewRowInfo);
				
		// 创建者标识
		HiddenFormRowInfo hiddenFormRowInfo = new HiddenFormRowInfo();
		// This row binds creator_id to the shared key userGuid and has no input. Only the add form
		// includes it.
		hiddenFormRowInfo.setSharedKey("userGuid");
		hiddenFormRowInfo.setKey("creator_id");
		section.addRowInfo(hiddenFormRowInfo);
			
		//初始化扩展字段
		MdcjAction.initExtendField(section,true);
		
		return sectionList;
	}
	
	@Override
	public Form createForm(String code) {
		Form form = new Form();
		// The config code follows the same flag as the code row: mdcj when codes are generated
		// automatically, otherwise mdcj_storecode.
		if(autoStoreCode) {
			form.setConfigCode("mdcj");
		}else {
			form.setConfigCode("mdcj_storecode");
		}
		// This form allows drafts and uses type 0. The edit-store form turns drafts off and uses
		// type 1.
		form.setDraftsAble(true);
		form.setTitle("门店采集");
		JSONArray array = new JSONArray();
		// The single "store_emp" entry is passed to setBefore as a one-element JSON array.
		array.add("store_emp");
		form.setBefore(array);
		form.setRightBtnText("确定");
		form.setModelCode("sfa_store");
		// The rows are built once for each createForm call, after the header options are set and
		// before the table and version codes.
		form.setSectionInfoList(initSection());
		form.setTablename("store_info");
		form.setVersionCode("get_sfa_store");
		form.setType(0);
		
		return form;
	}

	@Override
	public int getVerson() {
		return 6;
	}

}
