/*
 * Builds the detail form for a partner record. createForm sets the title, a fixed query key and
 * type 0, and attaches the single section from initSections. That section holds six left-aligned
 * text rows with no render and no photo row. Each call builds a fresh Form and fresh rows.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrmPartnerDetailFormCreator implements ICreateForm, Serializable {
    /**
     * Fixed serialization id. A different value makes older serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3591596032153295928L;

    /**
     * Returns one section whose six rows keep the order of the addRowInfo calls.
     */
    private List<SectionInfo> initSections()
    {
        List<SectionInfo> sections = new ArrayList<SectionInfo>();

        SectionInfo section = new SectionInfo();
        sections.add(section);

        // 姓名
        AbstractRowInfo name = new TextViewRowInfo();
        name.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        name.setKey("name");
        name.setLabel("姓名");
        section.addRowInfo(name);

        // 编码
        AbstractRowInfo code = new TextViewRowInfo();
        code.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        code.setKey("code");
        code.setLabel("编码");
        section.addRowInfo(code);

        // 合作类型
        AbstractRowInfo partner_type = new TextViewRowInfo();
        partner_type.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        partner_type.setKey("partner_type");
        partner_type.setLabel("合作类型");
        section.addRowInfo(partner_type);

        // 手机
        AbstractRowInfo mobile = new TextViewRowInfo();
        mobile.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        mobile.setKey("mobile");
        mobile.setLabel("手机");
        section.addRowInfo(mobile);

        // 电话
        AbstractRowInfo phone = new TextViewRowInfo();
        phone.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        // The row labelled 电话 reads the key telephone, and the phone number under the key mobile
        // is a separate row.
        phone.setKey("telephone");
        phone.setLabel("电话");
        section.addRowInfo(phone);

        // 备注
        AbstractRowInfo remark = new TextViewRowInfo();
        remark.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        remark.setKey("remark");
        remark.setLabel("备注");
        section.addRowInfo(remark);

        return sections;
    }

    @Override
    public Form createForm(String entityName) {
        Form form = new Form();
        form.setTitle("合作伙伴详情");
        // This query key is unique among the four creators shown.
        form.setQueryKey("71C9FC6C5B109045E050840A06397A7D");
        form.setSectionInfoList(initSections());
        // Type 0 is the same value that all four creators set.
        form.setType(0);
        return form;
    }

    @Override
    public int getVerson() {
        return 1;
    }
}
