/*
 * Builds the store-edit form definition from two flags fixed at construction. createForm reads the
 * company code from the stored "mobile_store_properties" JSON, chooses the config code from
 * autoStoreCode, and fills the form with the single section that getLocSection assembles row by
 * row in display order. autoStoreCode decides whether a store code row exists. onlyModifyAddress
 * turns the store detail rows into read-only rows that are not submitted, leaving the location row
 * as the editable part. The company code decides whether a display type radio row or the extension
 * fields from MdcjAction close the section.
 */
package com.lorsavio.brivolio.formcreator;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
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

/**
 * 未使用自动门店编码时，支持修改门店编码
 * 
 * @Key:mdxg
 * @Desc:门店信息修改
 */
public class EditStoreFormCreator2_storecode implements ICreateForm {

	private static final long serialVersionUID = -6609936932687757279L;
	/**
	 * When true, every row except location and display type is set read-only and excluded from
	 * submission; it is false unless the two-argument constructor sets it.
	 */
	private boolean onlyModifyAddress;
	/**
	 * When true the store code row is left out and the config code becomes "mdxg"; it is false by
	 * default, which shows the row.
	 */
	private boolean autoStoreCode;

	/*
	 * 门店信息修改
	 */
	private List<SectionInfo> getLocSection(String companyCode) {
		// The list always holds exactly one section. It is added up front and the rows are then
		// appended to that same section object.
		List<SectionInfo> result = new ArrayList<SectionInfo>();
		SectionInfo section = new SectionInfo();
		result.add(section);
		// 定位
		{
			LocateViewRowInfo row = new LocateViewRowInfo();
			row.setKey("");
			row.setLatKey("lat");
			row.setLngKey("lon");
			row.setAddrKey("address");
			row.setProvinceKey("true");
			row.setRequired(true);
			row.setEmptyMsg("定位失败，请检查网络状态或定位权限");
			row.setAutoLocate(false);
			row.setShowMap(true);
			row.setInsertGeohashKey("geohash");
			section.addRowInfo(row);
		}
		// 门头照片
		{
			PhotoTakeRowInfo row = new PhotoTakeRowInfo();
			row.setRequired(false);
			row.setKey("image");
			row.setLabel("门店照片");
			row.setMaxPicCount(1);
			row.setShowSegment(true);
			// Each detail row sets read-only to onlyModifyAddress and can-submit to its negation,
			// so with onlyModifyAddress true the photo is shown but is neither editable nor sent.
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}
		// 门店名称
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入门店名称！");
			row.setRequired(true);
			row.setHint("请输入门店名称");
			row.setKey("name");
			row.setLabel("门店名称:");
			ValidateInfo info = new ValidateInfo();
			info.setMessage("门店名称长度不能大于20！");
			info.setType(ValidateType.EditLength);
			// The limit is passed as a string and compared with "<=", so a name of 20 characters
			// passes and one of 21 fails.
			info.setValue("20");
			info.setOperation("<=");
			row.addValidateInfo(info);
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}
		// 门店编码
		if (!autoStoreCode) {
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入门店编码！");
			row.setRequired(true);
			row.setKey("code");
			row.setLabel("门店编码:");
			row.setHint("请输入门店编码");
			ValidateInfo info = new ValidateInfo();
			info.setMessage("门店编码长度不能大于12！");
			info.setType(ValidateType.EditLength);
			info.setValue("12");
			info.setOperation("<=");
			row.addValidateInfo(info);
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}
		// 添加门店大类
		{
			SelectViewRowInfo row = new SelectViewRowInfo();
			row.setRequired(true);
			row.setEmptyMsg("请选择门店类型！");
			row.setKey("property_guid");
			row.setHint("请选择门店类型");
			row.setLabel("门店类型:");
			row.setIdKey("guid");
			row.setSearchHint("请输入类型名称");
			row.setTitle("门店类型");
			row.setNameKey("name");
			row.setTableName("store_property");
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}
		// 所属渠道
		{
			TreeSelectViewRowInfo row = new TreeSelectViewRowInfo();
			row.setKey("channel_guid");
			row.setLabel("所属渠道:");
			row.setHint("请选择渠道类型");
			row.setEmptyMsg("请选择所属渠道！");
			row.setIdKey("guid");
			row.setTitle("渠道");
			row.setRequired(true);
			row.setSearchHint("请输入渠道名称");
			row.setNameKey("name");
			row.setTableName("channel_type");
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}
		// 区域
		{
			TreeSelectViewRowInfo row = new TreeSelectViewRowInfo();
			row.setRequired(true);
			row.setEmptyMsg("请选择区域信息！");
			row.setKey("region_guid");
			row.setLabel("所属区域");
			row.setSearchHint("请输入区域名称");
			row.setIdKey("guid");
			row.setHint("请选择区域信息");
			row.setParentIdKey("parent_guid");
			row.setTitle("区域");
			row.setNameKey("name");
			row.setTableName("get_region_inc");
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}
		// 部门
		{
			TreeSelectViewRowInfo row = new TreeSelectViewRowInfo();
			// Unlike the channel and region rows, the department row is optional and is marked not
			// to sync to the database.
			row.setSyncToDb(false);
			row.setRequired(false);
			row.setKey("dept_guid");
			row.setLabel("所属部门");
			row.setSearchHint("请选择部门信息");
			row.setIdKey("guid");
			row.setHint("请选择部门信息");
			row.setParentIdKey("parent_guid");
			row.setTitle("部门");
			row.setNameKey("name");
			row.setTableName("t_auth_dept");
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}
		// 联系人
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setKey("master");
			row.setEmptyMsg("请填写店主名称！");
			row.setRequired(false);
			row.setLabel("门店店主:");
			row.setHint("请填写店主名称");
			ValidateInfo info = new ValidateInfo();
			info.setMessage("店主名称长度不能大于20位！");
			info.setType(ValidateType.EditLength);
			info.setValue("20");
			info.setOperation("<=");
			row.addValidateInfo(info);
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}
		// 联系方式
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setRequired(false);
			row.setKey("contact");
			row.setEmptyMsg("请填写联系方式！");
			row.setHint("请填写联系方式");
			row.setLabel("联系方式:");
			row.setReadOnly(onlyModifyAddress);
			row.setCanSubmit(!onlyModifyAddress);
			section.addRowInfo(row);
		}

		// companyCode is null when the properties JSON is missing. Calling equals on the literal
		// means a null code simply takes the else branch.
		if ("dljy".equals(companyCode)){
			// 陈列类型
			{
				RadioGroupViewRowInfo row = new RadioGroupViewRowInfo();
				row.setKey("display_type");
				row.setLabel("陈列类型");
				row.setDictCatalog("display_type");
				row.setSyncToDb(false);
				row.setType(2);
				section.addRowInfo(row);
			}
		}else{
			// The extension fields receive the same onlyModifyAddress value and its negation that
			// the rows above use for read-only and submit.
			MdcjAction.initExtendField(section, false, onlyModifyAddress, !onlyModifyAddress);
		}
		
		return result;
	}

	@Override
	public Form createForm(String param) {
		// If no JSON is stored, companyCode stays null, and getLocSection treats that like any
		// other non-matching code.
		JSONObject json = DbEditor.INSTANCE.getJson("mobile_store_properties");
		String companyCode = null;
		if (json != null){
			companyCode = json.getString("companyCode");
		}		
		Form form = new Form();
		// For example, new EditStoreFormCreator2_storecode(true, false) gives config code "mdxg"
		// and no code row, while (false, false) gives "mdxg_storecode" with the code row.
		if (autoStoreCode) { 
			form.setConfigCode("mdxg");
		} else { 
			form.setConfigCode("mdxg_storecode"); 
		}
		form.setDraftsAble(false);
		form.setCaching(false);
		form.setTitle("门店修改");
		form.setRightBtnText("提交");
		form.setModelCode("sfa_store");
		form.setSectionInfoList(getLocSection(companyCode));
		form.setTablename("store_info");
		form.setVersionCode("get_sfa_store");
		form.setType(1);
		return form;
	}

	/**
	 * The no-argument constructor leaves both flags false, so the store code row is present and
	 * every row is editable.
	 */
	public EditStoreFormCreator2_storecode() {}
	public EditStoreFormCreator2_storecode(boolean autoStoreCode, boolean onlyModifyAddress) {
		this.onlyModifyAddress = onlyModifyAddress;
		this.autoStoreCode = autoStoreCode;
	}

	@Override
	public int getVerson() {
		return 6;
	}

}
