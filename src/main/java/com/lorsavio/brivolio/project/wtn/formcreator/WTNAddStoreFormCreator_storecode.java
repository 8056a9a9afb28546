/*
 * Builds the description of a one-section store-entry form. createForm sets the form-level
 * options: config code, cloud code, title and confirm-button text, with drafts, caching and auto
 * GUID turned off. It then attaches the row list that initSection assembles. initSection creates
 * one SectionInfo, puts it in the result list, then appends row descriptors in a fixed order, each
 * bound to a storage key and, for required rows, an empty-value message. Picker rows draw options
 * from named tables or a dictionary code, and the two agency pickers filter their table by a
 * parameter filled from the shared key userGuid.
 */
package com.lorsavio.brivolio.project.wtn.formcreator;

import android.text.InputType;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.net.querymodule.bean.Parameter;

import java.util.ArrayList;
import java.util.List;

public class WTNAddStoreFormCreator_storecode implements ICreateForm {

	private static final long serialVersionUID = -916699650198723333L;

	/**
	 * jsonParams is never read, so every call returns a fresh Form with identical settings
	 * regardless of the argument.
	 */
	@Override
	public  Form createForm(String jsonParams) {
		Form form = new Form();
		form.setConfigCode("wtn_mdcj_storecode");
		form.setDraftsAble(false);
		form.setCaching(false);
		form.setTitle("门店采集");
		form.setRightBtnText("确定");
		form.setCloudCode("sfa_store");
		// initSection runs on each call, so every returned Form gets its own newly built row
		// descriptors rather than ones shared between forms.
		form.setSectionInfoList(initSection());
		form.setType(0);
		form.setAutoGuid(false);
		return form;
	}

	private  List<SectionInfo> initSection() {
		List<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
		SectionInfo sectionInfo = new SectionInfo();
		// The section is added to the list before any rows exist; the later addRowInfo calls
		// mutate this same object, so the returned list holds every row appended below.
		sectionInfoList.add(sectionInfo);

		// Only the three identity rows set a max length: full name 20 characters, short name 10,
		// store code 12. The other text rows set no limit.
		TextEditRowInfo textEditRowInfo0 = new TextEditRowInfo();
		textEditRowInfo0.setEmptyMsg("请输入门店全称！");
		textEditRowInfo0.setRequired(true);
		textEditRowInfo0.setHint("请输入门店全称");
		textEditRowInfo0.setKey("name");
		textEditRowInfo0.setLabel("门店全称:");
		textEditRowInfo0.setMaxLength(20);
		sectionInfo.addRowInfo(textEditRowInfo0);

		// This variable is reassigned later for the KA system and shelf rows; each reassignment
		// creates a new descriptor, so the short-name row already added keeps its settings.
		TextEditRowInfo textEditRowInfo22 = new TextEditRowInfo();
		textEditRowInfo22.setEmptyMsg("请输入门店简称！");
		textEditRowInfo22.setRequired(true);
		textEditRowInfo22.setHint("请输入门店简称");
		textEditRowInfo22.setKey("short_name");
		textEditRowInfo22.setLabel("门店简称:");
		textEditRowInfo22.setMaxLength(10);
		sectionInfo.addRowInfo(textEditRowInfo22);

		TextEditRowInfo textEditRowInfo2 = new TextEditRowInfo();
		textEditRowInfo2.setEmptyMsg("请输入门店编码！");
		textEditRowInfo2.setRequired(true);
		textEditRowInfo2.setKey("code");
		textEditRowInfo2.setLabel("门店编码:");
		textEditRowInfo2.setHint("请输入门店编码");
		textEditRowInfo2.setMaxLength(12);
		sectionInfo.addRowInfo(textEditRowInfo2);

		// 销售区域
		TreeSelectViewRowInfo tsv = new TreeSelectViewRowInfo();
		// A tree picker over t_auth_dept: nodes link child parent_guid to parent guid, name is
		// displayed, and the chosen node's guid is stored under dept_guid. It is optional, with
		// sync-to-database switched off.
		tsv.setShowFirstData(false);
		tsv.setSyncToDb(false);
		tsv.setRequired(false);
		tsv.setKey("dept_guid");
		tsv.setLabel("所属销售区域");
		tsv.setSearchHint("请选择所属销售区域");
		tsv.setHint("请选择所属销售区域");
		tsv.setParentIdKey("parent_guid");
		tsv.setTitle("所属销售区域");
		tsv.setIdKey("guid");
		tsv.setNameKey("name");
		tsv.setTableName("t_auth_dept");
		sectionInfo.addRowInfo(tsv);

		// The channel tree reads channel_type with guid as id and name as label, but sets no
		// parent-id key. It is required, unlike the sales-region tree above.
		TreeSelectViewRowInfo tsvChannelRow = new TreeSelectViewRowInfo();
		tsvChannelRow.setShowFirstData(false);
		tsvChannelRow.setKey("channel_guid");
		tsvChannelRow.setLabel("渠道:");
		tsvChannelRow.setHint("请选择渠道类型");
		tsvChannelRow.setEmptyMsg("请选择渠道！");
		tsvChannelRow.setIdKey("guid");
		tsvChannelRow.setTitle("渠道");
		tsvChannelRow.setRequired(true);
		tsvChannelRow.setSearchHint("请输入渠道名称");
		tsvChannelRow.setNameKey("name");
		tsvChannelRow.setTableName("channel_type");
		tsvChannelRow.setShowSegment(true);
		sectionInfo.addRowInfo(tsvChannelRow);

		textEditRowInfo22 = new TextEditRowInfo();
		textEditRowInfo22.setKey("prop_str_3");
		textEditRowInfo22.setEmptyMsg("请填写KA商场系统！");
		textEditRowInfo22.setRequired(false);
		textEditRowInfo22.setLabel("KA商场系统:");
		textEditRowInfo22.setHint("请填写KA商场系统");
		sectionInfo.addRowInfo(textEditRowInfo22);

		// 城市
		CitySelectRowInfo cityselect = new CitySelectRowInfo();
		cityselect.setRequired(true);
		cityselect.setKey("citys");
		cityselect.setEmptyMsg("请选择城市！");
		cityselect.setLabel("城市：");
		cityselect.setHint("请选择城市");
		sectionInfo.addRowInfo(cityselect);

		// Options come from the supply_channel dictionary, with DICTTYPE_OLD_NAME selecting the
		// dictionary variant; the choice is stored in prop_str_1.
		ExpandSelectViewRowInfo EssOrderTypeRowInfo = new ExpandSelectViewRowInfo();
		EssOrderTypeRowInfo.setRequired(true);
		EssOrderTypeRowInfo.setKey("prop_str_1");
		EssOrderTypeRowInfo.setDictCode("supply_channel");
		EssOrderTypeRowInfo.setDictType(ExpandSelectViewRowInfo.DICTTYPE_OLD_NAME);
		EssOrderTypeRowInfo.setEmptyMsg("请选择供货渠道！");
		EssOrderTypeRowInfo.setLabel("供货渠道：");
		EssOrderTypeRowInfo.setHint("请选择供货渠道");
		sectionInfo.addRowInfo(EssOrderTypeRowInfo);

		TextEditRowInfo textEditRowInfo3 = new TextEditRowInfo();
		textEditRowInfo3.setEmptyMsg("请输入负责人！");
		textEditRowInfo3.setRequired(true);
		textEditRowInfo3.setKey("master");
		textEditRowInfo3.setLabel("负责人:");
		textEditRowInfo3.setHint("请输入负责人");
		sectionInfo.addRowInfo(textEditRowInfo3);

		TextEditRowInfo textEditRowInfo4 = new TextEditRowInfo();
		textEditRowInfo4.setEmptyMsg("请输入负责人电话！");
		textEditRowInfo4.setRequired(true);
		textEditRowInfo4.setKey("contact");
		textEditRowInfo4.setLabel("负责人电话:");
		textEditRowInfo4.setHint("请输入负责人电话");
		// TYPE_CLASS_NUMBER gives a digits-only keyboard with no decimal flag, suited to a phone
		// number such as 13800000000.
		textEditRowInfo4.setInputType(InputType.TYPE_CLASS_NUMBER);
		textEditRowInfo4.setShowSegment(true);
		sectionInfo.addRowInfo(textEditRowInfo4);

		TextEditRowInfo textEditRowInfo5 = new TextEditRowInfo();
		textEditRowInfo5.setEmptyMsg("请输入地址！");
		textEditRowInfo5.setRequired(true);
		textEditRowInfo5.setKey("full_addr");
		textEditRowInfo5.setLabel("地址:");
		textEditRowInfo5.setHint("请输入地址");
		sectionInfo.addRowInfo(textEditRowInfo5);

		// The location is written to separate keys: latitude to lat, longitude to lon, the
		// resolved address to address, and a geohash to geohash. It locates automatically with the
		// map hidden. Because it is required and the user cannot type a value, its empty message
		// points to network or location-permission failure.
		LocateViewRowInfo locateViewRowInfo = new LocateViewRowInfo();
		locateViewRowInfo.setKey("");
		locateViewRowInfo.setLatKey("lat");
		locateViewRowInfo.setLngKey("lon");
		locateViewRowInfo.setAddrKey("address");
		locateViewRowInfo.setRequired(true);
		locateViewRowInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
		locateViewRowInfo.setAutoLocate(true);
		locateViewRowInfo.setShowMap(false);
		locateViewRowInfo.setInsertGeohashKey("geohash");
		sectionInfo.addRowInfo(locateViewRowInfo);

		// The dealer and distributor pickers both query wtn_agency using guid as id and the same
		// emp_guid filter. They differ only in label, messages and the key the choice is saved
		// under: agency_guid here, prop_str_2 below.
		SelectViewRowInfo selectViewRowInfo2 = new SelectViewRowInfo();
		selectViewRowInfo2.setShowFirstData(false);
		selectViewRowInfo2.setEmptyMsg("请选择经销商！");
		selectViewRowInfo2.setRequired(true);
		selectViewRowInfo2.setKey("agency_guid");
		selectViewRowInfo2.setLabel("经销商:");
		selectViewRowInfo2.setHint("请选择经销商");
		selectViewRowInfo2.setTableName("wtn_agency");
		selectViewRowInfo2.setIdKey("guid");
		// The emp_guid parameter takes its value from the shared key userGuid, so the agency list
		// is narrowed to rows matching that value.
		Parameter parameter = new Parameter();
		parameter.setKey("emp_guid");
		parameter.setSharedKey("userGuid");
		selectViewRowInfo2.addParameter(parameter);
		sectionInfo.addRowInfo(selectViewRowInfo2);

		SelectViewRowInfo selectViewRowInfo = new SelectViewRowInfo();
		selectViewRowInfo.setShowFirstData(false);
		selectViewRowInfo.setEmptyMsg("请选择配送商！");
		selectViewRowInfo.setRequired(true);
		selectViewRowInfo.setKey("prop_str_2");
		selectViewRowInfo.setLabel("配送商:");
		selectViewRowInfo.setHint("请选择配送商");
		selectViewRowInfo.setTableName("wtn_agency");
		selectViewRowInfo.setIdKey("guid");
		// A separate Parameter instance is built for this picker rather than reusing the one
		// above.
		Parameter parameter1 = new Parameter();
		parameter1.setKey("emp_guid");
		parameter1.setSharedKey("userGuid");
		selectViewRowInfo.addParameter(parameter1);
		sectionInfo.addRowInfo(selectViewRowInfo);

		// TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL allows a decimal point, so an area like
		// 85.5 can be entered to match the prop_double_* storage keys.
		TextEditRowInfo textEditRowInfo23 = new TextEditRowInfo();
		textEditRowInfo23.setKey("prop_double_1");
		textEditRowInfo23.setLabel("门店面积:");
		textEditRowInfo23.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		sectionInfo.addRowInfo(textEditRowInfo23);

		TextEditRowInfo textEditRowInfo231 = new TextEditRowInfo();
		textEditRowInfo231.setKey("prop_double_2");
		textEditRowInfo231.setLabel("食品面积:");
		textEditRowInfo231.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		sectionInfo.addRowInfo(textEditRowInfo231);

		TextEditRowInfo textEditRowInfo232 = new TextEditRowInfo();
		textEditRowInfo232.setKey("prop_double_2");
		textEditRowInfo232.setLabel("食品面积:");
		textEditRowInfo232.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// The dairy-shelf and food-shelf rows are free text with no input type, length limit or
		// required flag set.
		textEditRowInfo22 = new TextEditRowInfo();
		textEditRowInfo22.setKey("prop_str_5");
		textEditRowInfo22.setLabel("奶制品货架:");
		sectionInfo.addRowInfo(textEditRowInfo22);

		textEditRowInfo232 = new TextEditRowInfo();
		textEditRowInfo232.setKey("prop_double_3");
		textEditRowInfo232.setLabel("奶制品面积:");
		textEditRowInfo232.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		sectionInfo.addRowInfo(textEditRowInfo232);

		textEditRowInfo22 = new TextEditRowInfo();
		textEditRowInfo22.setKey("prop_str_6");
		textEditRowInfo22.setLabel("食品货架:");
		sectionInfo.addRowInfo(textEditRowInfo22);


		// The yes/no options are the two literal strings added with addData instead of a
		// dictionary code. The row is required, so a choice must be made before the form can be
		// confirmed.
		ExpandSelectViewRowInfo expsv = new ExpandSelectViewRowInfo();
		expsv.setRequired(true);
		expsv.setKey("prop_str_7");
		expsv.setEmptyMsg("请选择是否开发！");
		expsv.setLabel("是否开发：");
		expsv.setHint("请选择是否开发");
		expsv.setShowSegment(true);
		expsv.addData("是");
		expsv.addData("否");
		sectionInfo.addRowInfo(expsv);


		// The remark row sets only its key and is the last row in the section.
		RemarkViewRowInfo remarkViewRowInfo = new RemarkViewRowInfo();
		remarkViewRowInfo.setKey("remark");
		sectionInfo.addRowInfo(remarkViewRowInfo);

		return sectionInfoList;
	}

	/**
	 * A fixed version number for this form definition; it is the literal 6 and does not change
	 * with the rows built above.
	 */
	@Override
	public int getVerson() {
		return 6;
	}
}
