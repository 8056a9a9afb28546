/*
 * Builds the store-editing form for model sfa_store and table store_info. getLocSection wraps each
 * row in its own SectionInfo. It returns sections in a fixed order: name, code, channel,
 * department, owner, contact, province/city/county picker, store type, then a map row. createForm
 * marks the form as draftable with type 1 and attaches that list. getVerson returns the constant
 * 9.
 */
package com.lorsavio.brivolio.formcreator;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

public class UpStoreFormCreator implements ICreateForm {

    private static final long serialVersionUID = -6100814142900200221L;

    /**
     * The form's layout follows the list.add calls at the end of this method, which run in a
     * different order from the one in which the sections are built.
     */
    private List<SectionInfo> getLocSection() {
        List<SectionInfo> list = new ArrayList<SectionInfo>();

        SectionInfo section = new SectionInfo();
        // The map row saves under the key "map" and does not locate on its own, unlike the
        // collection form, which turns auto-locate on.
        LocateViewRowInfo rowInfo = new LocateViewRowInfo();
        rowInfo.setKey("map");
        rowInfo.setAutoLocate(false);
        section.addRowInfo(rowInfo);



        SectionInfo section4 = new SectionInfo();
        AbstractRowInfo textRow = new TextEditRowInfo();
        textRow.setEmptyMsg("门店名称不能为空！");
        textRow.setRequired(true);
        textRow.setKey("name");
        textRow.setLabel("门店名称:");
        // EditLength "<=" "8": a name of 8 characters passes, and one of 9 fails with this
        // message.
        ValidateInfo nameValidator = new ValidateInfo();
        nameValidator.setMessage("门店名称长度不能大于8！");
        nameValidator.setType(ValidateType.EditLength);
        nameValidator.setValue("8");
        nameValidator.setOperation("<=");
        textRow.addValidateInfo(nameValidator);
        section4.addRowInfo(textRow);

        SectionInfo section2 = new SectionInfo();
        AbstractRowInfo codeRow = new TextEditRowInfo();
        codeRow.setEmptyMsg("门店编码不能为空！");
        codeRow.setRequired(true);
        codeRow.setKey("code");
        codeRow.setLabel("门店编码:");
        // This is the same kind of length rule, capped at 12. Here the code is typed by the user,
        // whereas the collection form generates it as a hidden UUID.
        ValidateInfo codeValidator = new ValidateInfo();
        codeValidator.setMessage("门店编码长度不能大于12！");
        codeValidator.setType(ValidateType.EditLength);
        codeValidator.setValue("12");
        codeValidator.setOperation("<=");
        codeRow.addValidateInfo(codeValidator);
        section2.addRowInfo(codeRow);

        SectionInfo section5 = new SectionInfo();
        SelectViewRowInfo seleRow1 = new SelectViewRowInfo();
        seleRow1.setRequired(true);
        seleRow1.setEmptyMsg("门店类型不能为空！");
        seleRow1.setKey("property_guid");
        seleRow1.setLabel("门店类型:");
        seleRow1.setTitle("门店类型");
        // No condition is set here, so every row in store_property is offered; the collection form
        // limits this list to client_category STORE.
        seleRow1.setTableName("store_property");
        seleRow1.setIdKey("guid");
        seleRow1.setNameKey("name");
        section5.addRowInfo(seleRow1);

        SectionInfo section6 = new SectionInfo();
        SelectViewRowInfo seleRow2 = new SelectViewRowInfo();
        seleRow2.setRequired(true);
        seleRow2.setEmptyMsg("所属渠道不能为空！");
        seleRow2.setKey("channel_guid");
        seleRow2.setLabel("所属渠道:");
        seleRow2.setTitle("所属渠道");
        seleRow2.setIdKey("guid");
        seleRow2.setNameKey("name");
        // Channels are picked from channel_type. As with the other selects, the guid column is
        // saved under the row key and the name column is shown.
        seleRow2.setTableName("channel_type");
        section6.addRowInfo(seleRow2);

        SectionInfo section7 = new SectionInfo();
        SelectViewRowInfo seleRow3 = new SelectViewRowInfo();
        seleRow3.setRequired(true);
        seleRow3.setEmptyMsg("所属部门不能为空！");
        seleRow3.setKey("dept_guid");
        seleRow3.setLabel("所属部门:");
        seleRow3.setTitle("所属部门");
        seleRow3.setIdKey("guid");
        seleRow3.setNameKey("name");
        // Departments come from t_auth_dept and are stored under dept_guid by their guid.
        seleRow3.setTableName("t_auth_dept");
        section7.addRowInfo(seleRow3);

        SectionInfo section8 = new SectionInfo();
        SelectViewRowInfo seleRow4 = new SelectViewRowInfo();
        seleRow4.setRequired(true);
        seleRow4.setEmptyMsg("价格套不能为空！");
        seleRow4.setKey("price_set_guid");
        seleRow4.setLabel("价格套:");
        seleRow4.setIdKey("code");
        seleRow4.setNameKey("name");
        seleRow4.setTableName("t_price_set");
        section8.addRowInfo(seleRow4);

        SectionInfo section9 = new SectionInfo();
        AbstractRowInfo textRow2 = new TextEditRowInfo();
        textRow2.setRequired(true);
        textRow2.setKey("master");
        textRow2.setEmptyMsg("店主名称不能为空！");
        textRow2.setRequired(true);
        textRow2.setLabel("店主:");
        section9.addRowInfo(textRow2);

        SectionInfo section10 = new SectionInfo();
        AbstractRowInfo textRow3 = new TextEditRowInfo();
        textRow3.setRequired(true);
        // The contact row has no validator, so any non-empty text is accepted.
        textRow3.setKey("contact");
        textRow3.setEmptyMsg("联系方式不能为空！");
        textRow3.setLabel("联系方式:");
        section10.addRowInfo(textRow3);

        SectionInfo section11 = new SectionInfo();
        AbstractRowInfo textRow4 = new TextEditRowInfo();
        textRow4.setRequired(true);
        textRow4.setKey("province");
        textRow4.setEmptyMsg("省不能为空！");
        textRow4.setLabel("省:");
        section11.addRowInfo(textRow4);

        SectionInfo section12 = new SectionInfo();
        AbstractRowInfo textRow5 = new TextEditRowInfo();
        textRow5.setRequired(true);
        textRow5.setEmptyMsg("市不能为空！");
        textRow5.setKey("city");
        textRow5.setLabel("市:");
        section12.addRowInfo(textRow5);

        SectionInfo section13 = new SectionInfo();
        AbstractRowInfo textRow6 = new TextEditRowInfo();
        textRow6.setRequired(true);
        textRow6.setKey("county");
        textRow5.setEmptyMsg("区/县不能为空！");
        textRow6.setLabel("区/县:");
        section13.addRowInfo(textRow6);

        SectionInfo section14 = new SectionInfo();
        AbstractRowInfo textRow7 = new RemarkViewRowInfo();
        textRow7.setRequired(false);
        textRow7.setKey("remark");
        textRow7.setLabel("备注");
        section14.addRowInfo(textRow7);

        SectionInfo section15 = new SectionInfo();
        AbstractRowInfo textRow8 = new PhotoTakeRowInfo();
        textRow8.setRequired(false);
        textRow8.setKey("image");
        textRow8.setLabel("图片");
        section15.addRowInfo(textRow8);

        SectionInfo section16 = new SectionInfo();
        // A single required picker, saved under "citys", takes province, city and district
        // together, as its empty-field message says.
        AbstractRowInfo textRow9 = new CitySelectRowInfo();
        textRow9.setRequired(true);
        textRow9.setKey("citys");
        textRow9.setEmptyMsg("省市区不能为空！");
        textRow9.setLabel("省市区：");
        section16.addRowInfo(textRow9);

        // This order is the order the sections are shown in. The store type and the map come last,
        // even though they are built first.
        list.add(section4);//门店名
        list.add(section2);//门店编码
        list.add(section6);//所属渠道
        list.add(section7);//所属部门
        list.add(section9);//店主
        list.add(section10);//联系方式
        list.add(section16);//城市
        list.add(section5);//门店类型
        list.add(section);//地图

        return list;
    }

    @Override
    public Form createForm(String paramString) {
        Form form = new Form();
        // Drafts are allowed here, while the collection form turns them off. No before or after
        // hooks and no version code are set on this form.
        form.setDraftsAble(true);
        form.setTitle("修改门店");// 设置标题
        form.setRightBtnText("提交");
        form.setModelCode("sfa_store");
        form.setSectionInfoList(getLocSection());
        form.setTablename("store_info");
        form.setType(1);
        return form;
    }

    @Override
    public int getVerson() {
        return 9;
    }
}
