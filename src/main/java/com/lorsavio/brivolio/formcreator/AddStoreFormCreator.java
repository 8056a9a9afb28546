/*
 * Builds the store collection form: createForm fills a Form with fixed settings and attaches the
 * single section from getLocSection, whose rows appear in the order they are added. Each row is
 * set up through setters. Text rows with a size limit also get a ValidateInfo before they join the
 * section. No outside state or argument is read, so every call yields a freshly built form with
 * the same content.
 */
package com.lorsavio.brivolio.formcreator;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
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

/**
 * 门店采集 动态表单
 */
public class AddStoreFormCreator implements ICreateForm{

	/**
	 * Only read by Java serialization; changing it stops instances serialized under the old value
	 * from being read back.
	 */
	private static final long serialVersionUID = -865061942935617771L;

	/**
	 * Returns a list holding one section. Each brace block builds one row in its own scope, so the
	 * repeated rowInfo and vInfo names never clash and a block can be moved to reorder rows.
	 */
	private List<SectionInfo> getLocSection(){
		List<SectionInfo> result=new ArrayList<SectionInfo>();
		{
			SectionInfo section=new SectionInfo();
			{
				TextEditRowInfo rowInfo=new TextEditRowInfo();
                rowInfo.setEmptyMsg("请输入门店名称！");
				rowInfo.setRequired(true);
                rowInfo.setHint("请输入门店名称");
				rowInfo.setKey("name");
				rowInfo.setLabel("门店名称:");

				// This check runs on top of the required check. With operation <= and value 20, a
				// 21-character name is rejected with the message above.
				ValidateInfo vInfo = new ValidateInfo();
                vInfo.setMessage("门店名称长度不能大于20！");
				vInfo.setType(ValidateType.EditLength);
				vInfo.setValue("20");
				vInfo.setOperation("<=");

				rowInfo.addValidateInfo(vInfo);

				section.addRowInfo(rowInfo);
			}
            {
                TextEditRowInfo rowInfo=new TextEditRowInfo();
                rowInfo.setRequired(true);
                rowInfo.setKey("master");
                rowInfo.setEmptyMsg("请填写店主名称！");
                rowInfo.setRequired(true);
                rowInfo.setLabel("门店店主:");
                rowInfo.setHint("请填写店主名称");

                ValidateInfo vInfo = new ValidateInfo();
                vInfo.setMessage("店主名称长度不能大于20位！");
                vInfo.setType(ValidateType.EditLength);
                vInfo.setValue("20");
                vInfo.setOperation("<=");

                rowInfo.addValidateInfo(vInfo);

                section.addRowInfo(rowInfo);
            }
			{
				TextEditRowInfo rowInfo=new TextEditRowInfo();
                rowInfo.setEmptyMsg("请输入门店编码！");
				rowInfo.setRequired(true);
				rowInfo.setKey("code");
				rowInfo.setLabel("门店编码:");
				rowInfo.setHint("请输入门店编码");

				ValidateInfo vInfo = new ValidateInfo();
				vInfo.setMessage("门店编码长度不能大于12！");
				vInfo.setType(ValidateType.EditLength);
				vInfo.setValue("12");
				vInfo.setOperation("<=");

				rowInfo.addValidateInfo(vInfo);

				section.addRowInfo(rowInfo);
			}
			{
				// Tree picker fed from channel_type: guid gives the stored id and name the shown
				// text. Unlike the department row, it sets no parent id key.
				TreeSelectViewRowInfo rowInfo=new TreeSelectViewRowInfo();
				rowInfo.setKey("channel_guid");
				rowInfo.setLabel("所属渠道:");
                rowInfo.setHint("请选择渠道类型");
				rowInfo.setEmptyMsg("请选择所属渠道！");
				rowInfo.setIdKey("guid");
				rowInfo.setTitle("渠道");
				rowInfo.setRequired(true);
                rowInfo.setSearchHint("请输入渠道名称");
				rowInfo.setNameKey("name");
				rowInfo.setTableName("channel_type");

				section.addRowInfo(rowInfo);
			}
			{
				TextEditRowInfo rowInfo=new TextEditRowInfo();
				rowInfo.setKey("tax_rate");
                rowInfo.setLabel("税率(%):");
                rowInfo.setHint("请输入税率");
                rowInfo.setEmptyMsg("请输入门店的税率！");
                rowInfo.setRequired(true);

                // Only the text length is limited, not the number itself: with a limit of 5, 13.25
                // fits but 13.255 is rejected. The message is just the word for tax rate.
                ValidateInfo vInfo = new ValidateInfo();
                vInfo.setType(ValidateType.EditLength);
                vInfo.setOperation("<=");
                vInfo.setValue("5");
                vInfo.setMessage("税率");
				rowInfo.addValidateInfo(vInfo);

                section.addRowInfo(rowInfo);
			}
			{
				// The only optional picker in this section; no empty message is set for it.
				SelectViewRowInfo rowInfo=new SelectViewRowInfo();
				rowInfo.setRequired(false);
				rowInfo.setKey("customer_guid");
				rowInfo.setLabel("所属客户");
				rowInfo.setIdKey("guid");
				rowInfo.setHint("请选择所属客户");
                rowInfo.setSearchHint("请输入客户名称");
				rowInfo.setTitle("客户");
				rowInfo.setNameKey("name");
				rowInfo.setTableName("customer_info");

				section.addRowInfo(rowInfo);
			}
			{
				SelectViewRowInfo rowInfo=new SelectViewRowInfo();
				rowInfo.setRequired(true);
                rowInfo.setEmptyMsg("请选择门店类型！");
				rowInfo.setKey("property_guid");
                rowInfo.setHint("请选择门店类型");
				rowInfo.setLabel("门店类型:");
                rowInfo.setIdKey("guid");
                rowInfo.setSearchHint("请输入类型名称");
                rowInfo.setTitle("门店类型");
                rowInfo.setNameKey("name");
                rowInfo.setTableName("store_property");
				section.addRowInfo(rowInfo);
			}
			{
				// Department tree read from t_auth_dept, where parent_guid links each record to
				// its parent so the entries can nest.
				TreeSelectViewRowInfo rowInfo=new TreeSelectViewRowInfo();
				rowInfo.setRequired(true);
                rowInfo.setEmptyMsg("请选择部门信息！");
				rowInfo.setKey("dept_guid");
				rowInfo.setLabel("所属部门");
                rowInfo.setSearchHint("请输入部门名称");
				rowInfo.setIdKey("guid");
                rowInfo.setHint("请选择部门信息");
				rowInfo.setParentIdKey("parent_guid");
				rowInfo.setTitle("部门");
				rowInfo.setNameKey("name");
				rowInfo.setTableName("t_auth_dept");
				section.addRowInfo(rowInfo);
			}
            {
                TextEditRowInfo rowInfo=new TextEditRowInfo();
                rowInfo.setRequired(true);
                rowInfo.setKey("contact");
                rowInfo.setEmptyMsg("请填写联系方式！");
                rowInfo.setHint("请填写联系方式");
                rowInfo.setLabel("联系方式:");
                section.addRowInfo(rowInfo);
            }
			//---------------所在地址的 省/市/区
			{
				// Province, city and district are picked together and kept under the single key
				// citys.
				CitySelectRowInfo rowInfo=new CitySelectRowInfo();
				rowInfo.setRequired(true);
				rowInfo.setKey("citys");
                rowInfo.setEmptyMsg("请选择省市区！");
				rowInfo.setLabel("省市区：");
                rowInfo.setHint("请选择省市区");
				section.addRowInfo(rowInfo);
			}
			{
				// Location is taken automatically and split over lat, lon and address, with a
				// geohash under geohash. Because the row is required, a failed fix leaves the form
				// incomplete and shows the network or permission message.
				LocateViewRowInfo rowInfo=new LocateViewRowInfo();
				rowInfo.setKey("");
				rowInfo.setLatKey("lat");
				rowInfo.setLngKey("lon");
				rowInfo.setAddrKey("address");
				rowInfo.setRequired(true);
                rowInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
				rowInfo.setAutoLocate(true);
                rowInfo.setInsertGeohashKey("geohash");
				section.addRowInfo(rowInfo);
			}
			//------------------备注
			{
				RemarkViewRowInfo rowInfo=new RemarkViewRowInfo();
				rowInfo.setRequired(false);
				rowInfo.setKey("remark");
				rowInfo.setLabel("备注");
				section.addRowInfo(rowInfo);
			}
			{
				// At most one storefront photo can be attached.
				PhotoTakeRowInfo rowInfo=new PhotoTakeRowInfo();
				rowInfo.setRequired(false);
				rowInfo.setKey("image");
				rowInfo.setMaxPicCount(1);
				rowInfo.setLabel("拍摄门头照");
				section.addRowInfo(rowInfo);
			}
			result.add(section);
		}

		return result;
	}

	@Override
	public Form createForm(String params) {
		Form result=new Form();
		result.setDraftsAble(true);
		result.setCaching(false);
		result.setTitle("门店采集");
		JSONArray canStr=new JSONArray();
		canStr.add("store_emp");
		result.setBefore(canStr);
		result.setRightBtnText("确定");
		result.setModelCode("sfa_store");
		// getLocSection builds a new list on every call, so forms from separate calls share no
		// sections.
		result.setSectionInfoList(getLocSection());
		result.setTablename("store_info");
		result.setVersionCode("get_sfa_store");
		result.setType(0);
		return result;
	}

	@Override
	public int getVerson() {
		return 53;
	}

}
