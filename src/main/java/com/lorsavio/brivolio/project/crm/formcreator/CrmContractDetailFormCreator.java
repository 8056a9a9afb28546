/*
 * Defines the contract detail form. createForm sets its title, a fixed query key and type 0, then
 * attaches the single section that initSections builds on each call. The section lists sixteen
 * left-aligned text rows, followed by one photo row for cont_imgs that is marked neither
 * modifiable nor required. Date fields use FormDateRender, the amount uses FormPriceRender and the
 * creation time uses FormTimeRender, and each row gets its own new render object. Several keys
 * (cust_name, ch_title, partner_name) repeat those of the opportunity detail form, but the source
 * row here is keyed cont_ch_source.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import com.lorsavio.lib.component.render.FormDateRender;
import com.lorsavio.lib.component.render.FormPriceRender;
import com.lorsavio.lib.component.render.FormTimeRender;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrmContractDetailFormCreator implements ICreateForm,Serializable{

	private static final long serialVersionUID = -254882033112905640L;

	/**
	 * Rows are added in the order written, which sets their order in the section. The reused row
	 * variable requires each block to call addRowInfo before the next block reassigns it.
	 */
	private List<SectionInfo> initSections()
	{
		List<SectionInfo> sections = new ArrayList<SectionInfo>();
		SectionInfo section = null;
		AbstractRowInfo row=null;
		
		// The section is put in the list while still empty. Later addRowInfo calls fill that same
		// object, so the returned list sees every row.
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

		// Unlike the opportunity form, this row uses the key cont_ch_source rather than ch_source,
		// even though its label is the same. Its value is therefore looked up under a different
		// name.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_ch_source");
		row.setLabel("商机来源");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("partner_name");
		row.setLabel("合作伙伴");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_linkman");
		row.setLabel("客户合同联系人");
		section.addRowInfo(row);

		// name and code are unprefixed keys. The customer detail form uses the same two keys for
		// its own name and code rows.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("name");
		row.setLabel("合同标题");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("code");
		row.setLabel("合同编号");
		section.addRowInfo(row);

		// Four rows get a FormDateRender, each its own instance: cont_sign_date, cont_start_date,
		// cont_end_date and cont_receive_payment.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_sign_date");
		row.setLabel("签署日期");
		row.setRender(new FormDateRender());
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_start_date");
		row.setLabel("开始日期");
		row.setRender(new FormDateRender());
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_end_date");
		row.setLabel("截止日期");
		row.setRender(new FormDateRender());
		section.addRowInfo(row);

		// cont_amount is the only row here with FormPriceRender.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_amount");
		row.setLabel("合同金额(元)");
		row.setRender(new FormPriceRender());
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_receive_payment");
		row.setLabel("预计全部回款日期");
		row.setRender(new FormDateRender());
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_plan");
		row.setLabel("回款计划");
		section.addRowInfo(row);

		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("cont_remark");
		row.setLabel("备注");
		section.addRowInfo(row);

		// The creator row is keyed emp_name here, whereas the contact and customer forms use
		// creator_name.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("emp_name");
		row.setLabel("创建人");
		section.addRowInfo(row);

		// data_time gets FormTimeRender rather than the FormDateRender used on the four date rows
		// above.
		row = new TextViewRowInfo();
		row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		row.setKey("data_time");
		row.setRender(new FormTimeRender());
		row.setLabel("创建时间");
		section.addRowInfo(row);

		// The photo row is a PhotoTakeRowInfo in its own variable and is added last, after all
		// text rows. It gets no alignment or render. setCanModify(false) and setRequired(false)
		// make it neither modifiable nor required.
		PhotoTakeRowInfo photo = new PhotoTakeRowInfo();
		photo.setLabel("图片");
		photo.setCanModify(false);
		photo.setRequired(false);
		photo.setKey("cont_imgs");
		section.addRowInfo(photo);
		return sections;
		
	}
	@Override
	public Form createForm(String userId) {
		Form form = new Form();
		form.setTitle("合同详情");
		
		// Fixed query key, distinct from those of the other detail forms.
		form.setQueryKey("71A54E0F87A522B0E050840A06392901");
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
