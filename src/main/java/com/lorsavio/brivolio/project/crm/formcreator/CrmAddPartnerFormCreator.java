/*
 * Defines the add-partner form as one section: name, code, partner type from a dictionary, mobile,
 * optional telephone and remark, plus a hidden creator id. createForm sends the rows to the
 * crm_partner cloud module and adds no listeners, so the rows do not depend on each other.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import android.text.InputType;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增合作伙伴
 *
 */
public class CrmAddPartnerFormCreator implements ICreateForm, Serializable {

	private static final long serialVersionUID = 3591596032153295928L;

	private List<SectionInfo> initSections() {
		List<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
		SectionInfo sectionInfo = new SectionInfo();
		sectionInfoList.add(sectionInfo);

		TextEditRowInfo name = new TextEditRowInfo();
		name.setEmptyMsg("请填写姓名");
		name.setRequired(true);
		name.setKey("name");
		name.setLabel("姓名");
		sectionInfo.addRowInfo(name);

		TextEditRowInfo code = new TextEditRowInfo();
		code.setEmptyMsg("请填写编码");
		code.setRequired(true);
		code.setKey("code");
		code.setLabel("编码");
		sectionInfo.addRowInfo(code);

		// The options come from the dictionary named by setDictCode, not from a fixed list.
		ExpandSelectViewRowInfo types = new ExpandSelectViewRowInfo();
		types.setEmptyMsg("请选择合作类型");
		types.setRequired(true);
		types.setKey("partner_type");
		types.setDictCode("合作伙伴类型");
		types.setLabel("合作类型");
		sectionInfo.addRowInfo(types);

		TextEditRowInfo mobile = new TextEditRowInfo();
		mobile.setEmptyMsg("请填写手机号");
		mobile.setRequired(true);
		mobile.setKey("mobile");
		// The numeric input type brings up a number keypad for the mobile number. The telephone
		// row below uses the default text input and is not required.
		mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
		mobile.setLabel("手机");
		sectionInfo.addRowInfo(mobile);

		TextEditRowInfo tel = new TextEditRowInfo();
		tel.setKey("telephone");
		tel.setLabel("电话");
		sectionInfo.addRowInfo(tel);

		RemarkViewRowInfo remarkRowInfo = new RemarkViewRowInfo();
		remarkRowInfo.setRequired(false);
		remarkRowInfo.setKey("remark");
		remarkRowInfo.setLabel("备注");
		sectionInfo.addRowInfo(remarkRowInfo);

		// Filled from the shared key userGuid rather than typed by the user.
		HiddenFormRowInfo creator = new HiddenFormRowInfo();
		creator.setKey("creator_id");
		creator.setSharedKey("userGuid");
		sectionInfo.addRowInfo(creator);

		return sectionInfoList;
	}

	@Override
	public Form createForm(String customerType) {
		Form form = new Form();
		form.setTitle("合作伙伴");
		form.setRightBtnText("确定");
		// 设置云端服务模块标识
		form.setCloudCode("crm_partner");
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
