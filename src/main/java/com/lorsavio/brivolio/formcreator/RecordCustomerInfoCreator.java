/*
 * Builds the customer entry form: createForm sets the title, the "上报" button and the ls_buyer
 * model code, and attaches the single section that getLocSection builds fresh on each call. The
 * section starts with a hidden row that copies the shared "userGuid" value into emp_guid. Text,
 * date and radio rows for the customer's details follow, and only the name and the purchase use
 * are required.
 */
package com.lorsavio.brivolio.formcreator;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.RadioGroupViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店顾客录入
 */
public class RecordCustomerInfoCreator implements ICreateForm {
	

	private static final long serialVersionUID = -1113877242220260579L;

	private List<SectionInfo> getLocSection() {
		List<SectionInfo> result = new ArrayList<SectionInfo>();
		SectionInfo section = new SectionInfo();
		//当前员工guid
		{
			// The hidden row has no label or input; its value is taken from the shared key
			// userGuid rather than entered by the user.
			HiddenFormRowInfo row = new HiddenFormRowInfo();
			row.setSharedKey("userGuid");
			row.setKey("emp_guid");
			section.addRowInfo(row);
		}
		//顾客姓名
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入顾客姓名！");
			row.setRequired(true);
			row.setHint("请输入顾客姓名");
			row.setKey("name");
			row.setLabel("姓名");
			ValidateInfo info = new ValidateInfo();
			info.setMessage("姓名长度不能大于20！");
			info.setType(ValidateType.EditLength);
			info.setValue("20");
			info.setOperation("<=");
			row.addValidateInfo(info);
			section.addRowInfo(row);
		}
		//顾客性别
		{
			RadioGroupViewRowInfo row = new RadioGroupViewRowInfo();
			List<String> list= new ArrayList<String>();
			list.add("男");
			list.add("女");
			row.setNameList(list);
			// The same list serves as both names and ids, so the submitted value is the displayed
			// text itself; picking 男 stores "男".
			row.setIdList(list);
			row.setType(1);
			row.setRequired(false);
			row.setEmptyMsg("请选择性别！");
			row.setKey("sex");
			row.setLabel("性别");
			row.setShowFirstData(true);
			section.addRowInfo(row);
		}
		//顾客生日
		{
			AbstractRowInfo row = new DatePickerRowInfo();
			row.setKey("birthday");
			row.setRequired(false);
			row.setEmptyMsg("请选择生日日期！");
			row.setHint("请选择生日日期");
			row.setLabel("生日");
			section.addRowInfo(row);
		}
		//顾客邮箱
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入顾客邮箱地址！");
			row.setRequired(false);
			row.setHint("请输入顾客邮箱地址");
			row.setKey("email");
			row.setLabel("邮箱");
			section.addRowInfo(row);
		}
		//顾客电话
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入顾客联系电话！");
			row.setRequired(false);
			row.setHint("请输入顾客联系电话");
			row.setKey("tel");
			row.setLabel("联系电话");
			ValidateInfo info = new ValidateInfo();
			// With "<=" and 12, an 11-digit mobile number passes and a 13-character one is
			// rejected. No other format check is attached to the phone, email or QQ rows.
			info.setMessage("电话长度不能大于12！");
			info.setType(ValidateType.EditLength);
			info.setValue("12");
			info.setOperation("<=");
			row.addValidateInfo(info);
			section.addRowInfo(row);
		}
		//顾客qq
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入顾客QQ号码！");
			row.setRequired(false);
			row.setHint("请输入顾客QQ号码");
			row.setKey("qq");
			row.setLabel("QQ");
			section.addRowInfo(row);
		}
		//顾客微信
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入顾客微信！");
			row.setRequired(false);
			row.setHint("请输入顾客微信");
			row.setKey("wechat");
			row.setLabel("微信");
			section.addRowInfo(row);
		}
		//购买用途
		{
			RadioGroupViewRowInfo row = new RadioGroupViewRowInfo();
			List<String> list= new ArrayList<String>();
			list.add("自用");
			list.add("礼品");
			row.setNameList(list);
			row.setIdList(list);
			row.setType(1);
			// Purchase use is one of the two required rows. It chooses between 自用 and 礼品 using the
			// same names-equal-ids lists as the sex row.
			row.setRequired(true);
			row.setEmptyMsg("请选择购买用途！");
			row.setKey("purchase_use");
			row.setLabel("购买用途");
			row.setShowFirstData(true);
			section.addRowInfo(row);
		}
		//地址
		{
			AbstractRowInfo row = new TextEditRowInfo();
			row.setEmptyMsg("请输入顾客地址！");
			row.setRequired(false);
			row.setHint("请输入顾客地址");
			row.setKey("address");
			row.setLabel("地址");
			section.addRowInfo(row);
		}
		result.add(section);
		return result;
	}

	@Override
	public Form createForm(String param) {
		// Unlike the store forms, this form sets no config code, table name or version code, and
		// it uses form type 0.
		Form form = new Form();
		form.setDraftsAble(false);
		form.setCaching(false);
		form.setTitle("记录顾客信息");
		form.setRightBtnText("上报");
		form.setModelCode("ls_buyer");
		form.setSectionInfoList(getLocSection());
		form.setType(0);
		return form;
	}

	@Override
	public int getVerson() {
		return 56;
	}


}
