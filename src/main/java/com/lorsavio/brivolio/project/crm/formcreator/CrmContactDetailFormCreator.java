/*
 * Defines the detail form for a contact. createForm gives it a title, a fixed query key and type
 * 0, plus the single section that initSections builds anew on each call. The section holds
 * thirteen left-aligned text rows, each pairing a data key with a label. Only the creation-time
 * row gets a render, a FormTimeRender. Every call produces a separate Form, so Forms share no row
 * or render objects.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import com.lorsavio.lib.component.render.FormTimeRender;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrmContactDetailFormCreator implements ICreateForm, Serializable{
	
	private static final long serialVersionUID = -7940432030498493394L;
	
	/**
	 * Rows are appended in the order written, so that sequence is the order the section holds
	 * them. The shared row variable means each block has to call addRowInfo before the next block
	 * reassigns row.
	 */
	private List<SectionInfo> initSections()
	{
		List<SectionInfo> sections = new ArrayList<SectionInfo>();
		SectionInfo section = null;
		AbstractRowInfo row=null;
		
		// Adding the section to the list first works because the list keeps the reference, and the
		// later addRowInfo calls change that same object.
		section = new SectionInfo();
		sections.add(section);
		
		// cust_name comes first, with the same key as in the opportunity and contract detail
		// forms.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_name");
		row.setLabel("客户名称");
		section.addRowInfo(row);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_name");
		row.setLabel("姓名");
		section.addRowInfo(row);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_dept");
		row.setLabel("所属部门");
		section.addRowInfo(row);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_position");
		row.setLabel("职务");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_sex");
		row.setLabel("性别");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_mobile");
		row.setLabel("手机");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_telephone");
		row.setLabel("电话");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_mail");
		row.setLabel("邮件");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_address");
		row.setLabel("详细地址");
		section.addRowInfo(row);

		// lm_birthday gets no render, so it carries only the alignment, key and label that the
		// plain rows share.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_birthday");
		row.setLabel("出生日期");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_remark");
		row.setLabel("备注");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("creator_name");
		row.setLabel("创建人");
		section.addRowInfo(row);

		// creator_name and data_time are the same keys the customer detail form uses for its
		// creator and creation-time rows. data_time is the one row here with FormTimeRender.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("data_time");
		row.setLabel("创建时间");
		row.setRender(new FormTimeRender());
		section.addRowInfo(row);



		return sections;
		
	}

	@Override
	public Form createForm(String userId) {
		Form form = new Form();
		form.setTitle("联系人详情");
		// This fixed query key differs from the other detail forms' keys and is passed through as
		// written.
		form.setQueryKey("716B1AE85A676EC5E050840A06392D77");
		form.setSectionInfoList(initSections());
		form.setType(0);
		
		return form;
	}

	/**
	 * Returns the constant 1.
	 */
	@Override
	public int getVerson() {
		return 1;
	}

}
