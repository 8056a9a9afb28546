/*
 * Builds the definition of a single-section form for creating a customer, submitted under cloud
 * code "crm_customer". It has no listeners or custom UI. All behaviour comes from row settings:
 * required flags with their empty messages, dictionary codes for the option lists, a default
 * country, a combined province/city/district picker, and a hidden creator id.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加客户form
 */
public class CrmAddCustomerFormCreator implements ICreateForm, Serializable {
    /**
     * A fixed serial id for serializing the creator.
     */
    private static final long serialVersionUID = 3591596032153295928L;

    /**
     * Returns one section whose rows are added in display order. Each key names the field that is
     * submitted.
     */
    private List<SectionInfo> initSections(){
        List<SectionInfo> sectionList = new ArrayList<>();

        SectionInfo sectionBase = new SectionInfo();
        sectionList.add(sectionBase);

        AbstractRowInfo nameRow = new TextEditRowInfo();
        nameRow.setEmptyMsg("请填写客户名称");
        nameRow.setRequired(true);
        nameRow.setKey("name");
        nameRow.setLabel("客户名称");
        sectionBase.addRowInfo(nameRow);

        AbstractRowInfo codeRow = new TextEditRowInfo();
        codeRow.setEmptyMsg("请填写客户编码");
        codeRow.setRequired(true);
        codeRow.setKey("code");
        codeRow.setLabel("客户编码");
        sectionBase.addRowInfo(codeRow);

        // setDictCode chooses the option list for this row. The industry and source rows below
        // follow the same pattern with their own codes.
        ExpandSelectViewRowInfo typeRow = new ExpandSelectViewRowInfo();
        typeRow.setRequired(true);
        typeRow.setEmptyMsg("请选择客户类型");
        typeRow.setKey("cust_level");
        typeRow.setDictCode("客户类型");
        typeRow.setLabel("客户类型");
        typeRow.setTitle("客户类型");
        sectionBase.addRowInfo(typeRow);

        AbstractRowInfo telRow = new TextEditRowInfo();
        telRow.setRequired(true);
        telRow.setEmptyMsg("请填写电话");
        telRow.setKey("cust_telephone");
        telRow.setLabel("电话");
        sectionBase.addRowInfo(telRow);

        // Fax, mail and URL rows never set required, so they may be left empty.
        AbstractRowInfo fixRow = new TextEditRowInfo();
        fixRow.setKey("cust_fax");
        fixRow.setLabel("传真");
        sectionBase.addRowInfo(fixRow);

        AbstractRowInfo mailRow = new TextEditRowInfo();
        mailRow.setKey("cust_mail");
        mailRow.setLabel("邮件");
        sectionBase.addRowInfo(mailRow);

        AbstractRowInfo linkRow = new TextEditRowInfo();
        linkRow.setKey("cust_url");
        linkRow.setLabel("网址");
        sectionBase.addRowInfo(linkRow);

        ExpandSelectViewRowInfo industryRow = new ExpandSelectViewRowInfo();
        industryRow.setRequired(true);
        industryRow.setEmptyMsg("请选择所属行业");
        industryRow.setKey("cust_industry");
        industryRow.setDictCode("所属行业");
        industryRow.setLabel("所属行业");
        industryRow.setTitle("所属行业");
        sectionBase.addRowInfo(industryRow);

        ExpandSelectViewRowInfo sourceRow = new ExpandSelectViewRowInfo();
        sourceRow.setRequired(true);
        sourceRow.setEmptyMsg("请选择客户来源");
        sourceRow.setKey("cust_source");
        sourceRow.setDictCode("客户来源");
        sourceRow.setLabel("客户来源");
        sourceRow.setTitle("客户来源");
        sectionBase.addRowInfo(sourceRow);

        // A required row that starts with the default value "中国", so the country has content
        // before the user does anything.
        AbstractRowInfo countryRow = new TextViewRowInfo();
        countryRow.setRequired(true);
        countryRow.setDefaultValue("中国");
        countryRow.setKey("cust_state");
        countryRow.setLabel("国家");
        sectionBase.addRowInfo(countryRow);

        // One picker row under the key "citys" carries three separate keys: the province, city and
        // district parts are mapped to "cust_province", "cust_city" and "cust_district".
        CitySelectRowInfo cityRow = new CitySelectRowInfo();
        cityRow.setRequired(true);
        cityRow.setKey("citys");
        cityRow.setProKey("cust_province");
        cityRow.setCityKey("cust_city");
        cityRow.setCountyKey("cust_district");
        cityRow.setEmptyMsg("请选择省市区！");
        cityRow.setLabel("省市区：");
        cityRow.setHint("请选择省市区");
        sectionBase.addRowInfo(cityRow);

        AbstractRowInfo adddRow = new TextEditRowInfo();
        adddRow.setKey("cust_address");
        adddRow.setLabel("详细地址");
        sectionBase.addRowInfo(adddRow);

        AbstractRowInfo remarkRow = new RemarkViewRowInfo();
        remarkRow.setRequired(false);
        remarkRow.setKey("cust_remark");
        remarkRow.setLabel("备注");
        sectionBase.addRowInfo(remarkRow);

        // The creator id comes from the shared key "userGuid" and is submitted without being
        // shown.
        HiddenFormRowInfo creatorRow = new HiddenFormRowInfo();
        creatorRow.setKey("creator_id");
        creatorRow.setSharedKey("userGuid");
        sectionBase.addRowInfo(creatorRow);

        return sectionList;
    }

    /**
     * formCode is not read. No custom UI listener is set, so unlike the contract form, launch
     * extras preset nothing here.
     */
    @Override
    public Form createForm(String formCode) {
        Form form = new Form();
        form.setTitle("客户");
        form.setRightBtnText("确定");
        form.setCloudCode("crm_customer");
        form.setSectionInfoList(initSections());
        form.setType(0);

        return form;
    }

    /**
     * A constant version number for this form definition.
     */
    @Override
    public int getVerson() {
        return 1;
    }
}
