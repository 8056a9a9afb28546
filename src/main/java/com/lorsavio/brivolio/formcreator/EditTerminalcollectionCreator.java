/*
 * Builds the terminal store edit form with fixed settings and no state: createForm sets the form
 * metadata and attaches the one section that getLocSection creates anew on each call. In order,
 * the section holds a location row that also needs a detailed address, a required door photo, a
 * store name capped at 20 characters, and a store type picker whose options are filtered to one
 * client category.
 */
package com.lorsavio.brivolio.formcreator;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Key:mdxg_storecode_wangge
 * @Desc:终端门店修改
 */
public class EditTerminalcollectionCreator implements ICreateForm {
	private static final long serialVersionUID = -8388338603738051021L;

	/*
	 * 门店信息修改
	 */
	private List<SectionInfo> getLocSection() {
		List<SectionInfo> result = new ArrayList<SectionInfo>();
		SectionInfo section = new SectionInfo();
		// 定位
		{
			LocateViewRowInfo row = new LocateViewRowInfo();
			row.setKey("");
			row.setLatKey("lat");
			row.setLngKey("lon");
			row.setProvinceKey("province");
			row.setAddrKey("address");
			row.setRequired(true);
			row.setEmptyMsg("定位失败，请检查网络状态或定位权限");
			row.setAutoLocate(false);
			// Besides coordinates and address, this location row also records a province key and
			// requires a detailed address.
			row.setNeedDetailAddr(true);
			section.addRowInfo(row);
		}
		// 门头照片
		{
			PhotoTakeRowInfo row = new PhotoTakeRowInfo();
			// The door photo is mandatory here and allows at most one picture.
			row.setRequired(true);
			row.setKey("image");
			row.setEmptyMsg("请拍摄门头照");
			row.setLabel("拍摄门头照");
			row.setMaxPicCount(1);
			row.setShowSegment(true);
			section.addRowInfo(row);
		}
		// 门店名称
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入终端门店名称！");
			row.setRequired(true);
			row.setHint("请输入终端门店名称");
			row.setKey("name");
			row.setLabel("终端门店名称:");
			ValidateInfo info = new ValidateInfo();
			info.setMessage("终端门店名称长度不能大于20！");
			info.setType(ValidateType.EditLength);
			info.setValue("20");
			info.setOperation("<=");
			row.addValidateInfo(info);
			section.addRowInfo(row);
		}
		// 添加门店大类
		{
			SelectViewRowInfo row = new SelectViewRowInfo();
			row.setRequired(true);
			row.setEmptyMsg("请选择终端门店类型！");
			row.setKey("property_guid");
			row.setHint("请选择终端门店类型");
			row.setLabel("终端门店类型:");
			row.setIdKey("guid");
			row.setSearchHint("请输入类型名称");
			row.setTitle("终端门店类型");
			row.setNameKey("name");
			// The condition limits the picker to store_property records whose client_category is
			// 'STORE'.
			row.setCondition("client_category='STORE'");
			row.setTableName("store_property");
			section.addRowInfo(row);
		}
		// The section is added only after all four rows are in it, so the returned list holds
		// exactly one section.
		result.add(section);
		return result;
	}

	@Override
	public Form createForm(String param) {
		Form form = new Form();
		form.setConfigCode("mdxg_storecode_wangge");
		form.setDraftsAble(false);
		form.setCaching(false);
		form.setTitle("终端门店修改");
		form.setRightBtnText("提交");
		form.setModelCode("sfa_store");
		form.setSectionInfoList(getLocSection());
		form.setTablename("store_info");
		form.setVersionCode("wangg_get_store_info_inc");
		form.setType(1);
		return form;
	}

	@Override
	public int getVerson() {
		return 53;
	}

}
