/*
 * Builds the store edit form definition on the same pattern as the add form. createForm sets the
 * form options and getLocSection assembles one section of rows in display order. The edit form
 * disables drafts, uses its own config code and type 1, and turns auto-locate off. It leaves out
 * the before list, the showLastData flags and the hidden creator_id row, and passes false when
 * MdcjAction appends the extension fields.
 */
package com.lorsavio.brivolio.project.ygf.formcreator;

import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

public class YgfEditStoreFormCreator implements ICreateForm {
    private static final long serialVersionUID = -38198086148292216L;
    @Override
    public Form createForm(String s) {
        Form form = new Form();
        form.setConfigCode("mdxg_ygf");
        form.setDraftsAble(false);
        form.setCaching(false);
        form.setTitle("门店修改");
        form.setRightBtnText("提交");
        form.setModelCode("sfa_store");
        form.setSectionInfoList(getLocSection());
        form.setTablename("store_info");
        form.setVersionCode("get_sfa_store");
        form.setType(1);
        return form;
    }

    /**
     * Every row is added to the single SectionInfo already placed in the returned one-element
     * list.
     */
    private List<SectionInfo> getLocSection(){
        ArrayList<SectionInfo> sectionList = new ArrayList<SectionInfo>();
        SectionInfo sec = new SectionInfo();
        sectionList.add(sec);
        // Same location row as the add form, but with auto-locate off, so opening the form does
        // not start a location lookup on its own. The row stays required.
        LocateViewRowInfo view = new LocateViewRowInfo();
        view.setKey("");
        view.setLatKey("lat");
        view.setLngKey("lon");
        view.setAddrKey("address");
        view.setProvinceKey("true");
        view.setRequired(true);
        view.setEmptyMsg("定位失败，请检查网络状态或定位权限");
        view.setAutoLocate(false);
        view.setShowMap(true);
        view.setDefaultLat(23.129112);
        view.setDefaultLng(113.264385);
        view.setInsertGeohashKey("geohash");
        sec.addRowInfo(view);

        // The photo stays optional and is limited to one picture.
        PhotoTakeRowInfo rowInfo8 = new PhotoTakeRowInfo();
        rowInfo8.setRequired(false);
        rowInfo8.setKey("image");
        rowInfo8.setLabel("门店照片");
        rowInfo8.setMaxPicCount(1);
        rowInfo8.setShowSegment(true);
        sec.addRowInfo(rowInfo8);

        TextEditRowInfo rowInfo1 = new TextEditRowInfo();
        rowInfo1.setEmptyMsg("请输入门店名称！");
        rowInfo1.setRequired(true);
        rowInfo1.setHint("请输入门店名称");
        rowInfo1.setKey("name");
        rowInfo1.setLabel("门店名称:");
        // Name length rule: "<=" with "20" rejects names longer than 20 characters.
        ValidateInfo info1 = new ValidateInfo();
        info1.setMessage("门店名称长度不能大于20！");
        info1.setType(ValidateType.EditLength);
        info1.setValue("20");
        info1.setOperation("<=");
        rowInfo1.addValidateInfo(info1);
        sec.addRowInfo(rowInfo1);

        // Store type is required and picked from store_property by guid. Without showLastData, no
        // previous choice is carried over as in the add form.
        SelectViewRowInfo rowInfo3 = new SelectViewRowInfo();
        rowInfo3.setRequired(true);
        rowInfo3.setEmptyMsg("请选择门店类型！");
        rowInfo3.setKey("property_guid");
        rowInfo3.setHint("请选择门店类型");
        rowInfo3.setLabel("门店类型:");
        rowInfo3.setIdKey("guid");
        rowInfo3.setSearchHint("请输入类型名称");
        rowInfo3.setTitle("门店类型");
        rowInfo3.setNameKey("name");
        rowInfo3.setTableName("store_property");
        sec.addRowInfo(rowInfo3);

        // Required channel picker over channel_type, again without showLastData.
        TreeSelectViewRowInfo rowInfo2 = new TreeSelectViewRowInfo();
        rowInfo2.setKey("channel_guid");
        rowInfo2.setLabel("所属渠道:");
        rowInfo2.setHint("请选择渠道类型");
        rowInfo2.setEmptyMsg("请选择所属渠道！");
        rowInfo2.setIdKey("guid");
        rowInfo2.setTitle("渠道");
        rowInfo2.setRequired(true);
        rowInfo2.setSearchHint("请输入渠道名称");
        rowInfo2.setNameKey("name");
        rowInfo2.setTableName("channel_type");
        sec.addRowInfo(rowInfo2);

        // The city row is required and its province value is preset to 广东省.
        CitySelectRowInfo rowInfo10 = new CitySelectRowInfo();
        rowInfo10.setRequired(true);
        rowInfo10.setKey("area");
        rowInfo10.setProvinceValue("广东省");
        rowInfo10.setEmptyMsg("请选择所属地市");
        rowInfo10.setLabel("所属地市");
        rowInfo10.setHint("点击选择");
        sec.addRowInfo(rowInfo10);

        // The department row is optional, has setSyncToDb(false), and is built as a tree through
        // parent_guid in t_auth_dept.
        TreeSelectViewRowInfo rowInfo11 = new TreeSelectViewRowInfo();
        rowInfo11.setSyncToDb(false);
        rowInfo11.setRequired(false);
        rowInfo11.setKey("dept_guid");
        rowInfo11.setLabel("所属部门");
        rowInfo11.setSearchHint("请选择部门信息");
        rowInfo11.setIdKey("guid");
        rowInfo11.setHint("请选择部门信息");
        rowInfo11.setParentIdKey("parent_guid");
        rowInfo11.setTitle("部门");
        rowInfo11.setNameKey("name");
        rowInfo11.setTableName("t_auth_dept");
        sec.addRowInfo(rowInfo11);

        // The owner row is optional but still limited to 20 characters.
        TextEditRowInfo rowInfo5 = new TextEditRowInfo();
        rowInfo5.setKey("master");
        rowInfo5.setEmptyMsg("请填写店主名称！");
        rowInfo5.setRequired(false);
        rowInfo5.setLabel("门店店主:");
        rowInfo5.setHint("请填写店主名称");
        ValidateInfo info2 = new ValidateInfo();
        info2.setMessage("店主名称长度不能大于20位！");
        info2.setType(ValidateType.EditLength);
        info2.setValue("20");
        info2.setOperation("<=");
        rowInfo5.addValidateInfo(info2);
        sec.addRowInfo(rowInfo5);

        // Contact is optional and has no validation rule. No hidden creator_id row follows, so
        // editing never sets the creator.
        TextEditRowInfo rowInfo6 = new TextEditRowInfo();
        rowInfo6.setRequired(false);
        rowInfo6.setKey("contact");
        rowInfo6.setEmptyMsg("请填写联系方式！");
        rowInfo6.setHint("请填写联系方式");
        rowInfo6.setLabel("联系方式:");
        sec.addRowInfo(rowInfo6);

        // Extension fields follow the contact row, and false is the edit form's setting for them.
        MdcjAction.initExtendField(sec, false);

        return sectionList;
    }

    @Override
    public int getVerson() {
        return 6;
    }
}
