/*
 * Builds the detail form for a project record. createForm gives a new Form its title, a fixed
 * query key and type 0, then attaches the list from initSections. That list has one section of
 * twelve left-aligned text rows and no photo row. The two date rows pass their values through
 * FormDateRender, and only the remark row sets the required flag, to false. Each call creates new
 * rows and a new section.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import com.lorsavio.lib.component.render.FormDateRender;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrmProjectDetailFormCreator implements ICreateForm, Serializable {
    /**
     * Fixed serialization id. Changing it makes earlier serialized instances incompatible with
     * this class.
     */
    private static final long serialVersionUID = 7987682384861853301L;

    /**
     * Returns a single-section list. Its twelve rows appear in the order of the addRowInfo calls,
     * beginning with the customer name and ending with the remark.
     */
    private List<SectionInfo> initSections()
    {
        List<SectionInfo> sections = new ArrayList<SectionInfo>();

        SectionInfo section = new SectionInfo();
        sections.add(section);

        // 客户名称
        AbstractRowInfo custNameRow = new TextViewRowInfo();
        custNameRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        custNameRow.setKey("cust_name");
        custNameRow.setLabel("客户名称");
        section.addRowInfo(custNameRow);

        // 项目名称
        AbstractRowInfo proNameRow = new TextViewRowInfo();
        proNameRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        proNameRow.setKey("name");
        proNameRow.setLabel("项目名称");
        section.addRowInfo(proNameRow);

        // 项目编码
        AbstractRowInfo codeRow = new TextViewRowInfo();
        codeRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        codeRow.setKey("code");
        codeRow.setLabel("项目编码");
        section.addRowInfo(codeRow);

        // 项目负责人
        AbstractRowInfo emp = new TextViewRowInfo();
        emp.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        emp.setKey("pro_emp_name");
        emp.setLabel("负责人");
        section.addRowInfo(emp);

        // 项目参与人
        AbstractRowInfo partEmp = new TextViewRowInfo();
        partEmp.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        partEmp.setKey("pro_part_emp");
        partEmp.setLabel("参与人");
        section.addRowInfo(partEmp);

        AbstractRowInfo statrDate = new TextViewRowInfo();
        statrDate.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        statrDate.setKey("pro_start_date");
        statrDate.setLabel("启动日期");
        // Date rows here use FormDateRender, while the follow-up forms format data_time with
        // FormTimeRender. Both date rows in this form use the same render.
        statrDate.setRender(new FormDateRender());
        section.addRowInfo(statrDate);

        AbstractRowInfo deliveryDate = new TextViewRowInfo();
        deliveryDate.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        deliveryDate.setKey("pro_delivery_date");
        deliveryDate.setLabel("预计交付日期");
        deliveryDate.setRender(new FormDateRender());
        section.addRowInfo(deliveryDate);

        AbstractRowInfo productVersion = new TextViewRowInfo();
        productVersion.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        productVersion.setKey("pro_product_version");
        productVersion.setLabel("系统版本");
        section.addRowInfo(productVersion);

        AbstractRowInfo usedNum = new TextViewRowInfo();
        usedNum.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        // The pro_used_num value is shown without a render, like the other non-date rows.
        usedNum.setKey("pro_used_num");
        usedNum.setLabel("签约终端");
        section.addRowInfo(usedNum);

        AbstractRowInfo lmName = new TextViewRowInfo();
        lmName.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        lmName.setKey("lm_name");
        lmName.setLabel("客户项目联系人");
        section.addRowInfo(lmName);

        AbstractRowInfo preSalesName = new TextViewRowInfo();
        preSalesName.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        preSalesName.setKey("pro_pre_sales_name");
        preSalesName.setLabel("项目售前人员");
        section.addRowInfo(preSalesName);

        AbstractRowInfo remark = new TextViewRowInfo();
        remark.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        // This is the only row in any of the four creators that calls setRequired. Every other row
        // leaves the flag at whatever AbstractRowInfo sets by default.
        remark.setRequired(false);
        remark.setKey("pro_remark");
        remark.setLabel("备注");
        section.addRowInfo(remark);

        return sections;
    }

    @Override
    public Form createForm(String entityName) {
        Form form = new Form();
        form.setTitle("项目详情");
        // This fixed query key is not shared with the other creators.
        form.setQueryKey("71A55FE1FED14C9BE050840A06392980");
        form.setSectionInfoList(initSections());
        form.setType(0);
        return form;
    }

    @Override
    public int getVerson() {
        // Returns the constant 1, which all four creators shown also return.
        return 1;
    }
}
