/*
 * Defines the detail form for a business opportunity record. createForm builds a new Form with a
 * title, a fixed query key and type 0, and attaches the section list that initSections builds
 * fresh on every call. That one section holds twelve left-aligned text rows, each pairing a data
 * key with a label. The two date rows get a FormDateRender and the amount row gets a
 * FormPriceRender. Nothing is kept between calls, so each Form gets its own row and render
 * objects.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import com.lorsavio.lib.component.render.FormDateRender;
import com.lorsavio.lib.component.render.FormPriceRender;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrmBusinessChanceDetailFormCreator implements ICreateForm, Serializable{
	private static final long serialVersionUID = -3192624110642632937L;

	/**
	 * Rows are appended in the order written, and that order is the order the section holds them.
	 * Because the single row variable is reassigned in each block, a block has to reach addRowInfo
	 * before the next block replaces row, or its row is lost.
	 */
	private List<SectionInfo> initSections()
	{
		List<SectionInfo> sections = new ArrayList<SectionInfo>();
		SectionInfo section = null;
		AbstractRowInfo row=null;
		
		// The section goes into the list before it has any rows. This works because the list holds
		// the same object that the later addRowInfo calls fill.
		section = new SectionInfo();
		sections.add(section);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cust_name");
		row.setLabel("客户名称");
		section.addRowInfo(row);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_title");
		row.setLabel("商机名称");
		section.addRowInfo(row);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_source");
		row.setLabel("商机来源");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("partner_name");
		row.setLabel("合作伙伴");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_sale_date");
		row.setLabel("销售机会日期");
		// Each date row gets its own FormDateRender instance. ch_success_odds, ch_used_num and the
		// other plain rows get no render.
		row.setRender(new FormDateRender());
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_expect_date");
		row.setLabel("预计成交日期");
		row.setRender(new FormDateRender());
		section.addRowInfo(row);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("lm_name");
		row.setLabel("商机联系人");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_amount");
		row.setLabel("商机金额(元)");
		// ch_amount is the only row in this form with a FormPriceRender.
		row.setRender(new FormPriceRender());
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_success_odds");
		row.setLabel("成功几率(%)");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_product");
		row.setLabel("机会产品");
		section.addRowInfo(row);
		
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_used_num");
		row.setLabel("预计终端数");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("ch_remark");
		row.setLabel("备注");
		section.addRowInfo(row);

		return sections;
		
	}
	@Override
	public Form createForm(String userId) {
		Form form = new Form();
		form.setTitle("商机");
		
		// The query key is a fixed string passed to the Form unchanged. Each detail form in these
		// files sets a different one.
		form.setQueryKey("716B34C182A2B516E050840A06392DE1");
		form.setSectionInfoList(initSections());
		form.setType(0);
		
		return form;
	}
	/**
	 * Returns the constant 1, the same value the other form creators here return.
	 */
	@Override
	public int getVerson() {
		return 1;
	}

}
