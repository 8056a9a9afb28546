/*
 * Builds the form definition for editing an existing store record. createForm sets the form-level
 * settings and takes a single section from getLocSection, whose rows write to keys of the
 * store_info table. Two flags set at construction shape the result: autoStoreCode picks the config
 * code and decides whether a manual store-code row appears, and onlyModifyAddress makes every row
 * after the location row read-only and excluded from submission. Both flags are read inside
 * createForm, so they must be set before it runs.
 */
package com.lorsavio.brivolio.formcreator;

import android.app.Activity;
import android.content.Context;

import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.brivolio.project.mzjy.activity.MzjyVendorSelectActivity;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.form.view.FormView;

import java.util.ArrayList;
import java.util.List;

import form.FormRow;

public class CommonEditStoreFormCreator implements ICreateForm {
    private static final long serialVersionUID = -6609936932687757279L;

    /**
     * When true, the form uses config code mdxg and has no code row; when false, it uses
     * mdxg_storecode and requires a code of at most 12 characters.
     */
    private boolean autoStoreCode;  //是否自动生成门店编码
    /**
     * Applied to every row except the location row, and passed on to the extension fields, as
     * readOnly=flag and canSubmit=!flag. With true, the location row is the only row built here
     * that stays editable and submitted.
     */
    private boolean onlyModifyAddress; //只允许修改地址，其他字段只读

    public CommonEditStoreFormCreator(boolean autoStoreCode, boolean onlyModifyAddress) {
        this.autoStoreCode=autoStoreCode;
        this.onlyModifyAddress=onlyModifyAddress;
    }
    /**
     * Both flags default to false, giving config code mdxg_storecode, a visible code row and all
     * rows editable.
     */
    public CommonEditStoreFormCreator(){}

    @Override
    public Form createForm(String formName) {
        Form form = new Form();
        if (autoStoreCode)
            form.setConfigCode("mdxg");
        else form.setConfigCode("mdxg_storecode");
        form.setDraftsAble(false);
        form.setCaching(false);
        form.setTitle("门店修改");
        form.setRightBtnText("提交");
        form.setModelCode("sfa_store");
        // getLocSection reads both flags at this point, so the rows reflect the values given to
        // the constructor.
        form.setSectionInfoList(getLocSection());
        form.setTablename("store_info");
        form.setVersionCode("get_sfa_store");
        form.setType(1);
        return form;
    }

    /**
     * Builds one section and returns it as a one-element list. The section is added to the list
     * before it is filled, which works because the list holds the same object. Row order here is
     * the on-screen order: location, photo, name, optional code, type, label, channel, region,
     * department, distributor, owner, contact, then extension fields.
     */
    private List<SectionInfo> getLocSection() {
        List<SectionInfo> list = new ArrayList<SectionInfo>();
        SectionInfo sectionInfo = new SectionInfo();
        list.add(sectionInfo);

        // This row gets no readOnly or canSubmit setting, so it stays editable in address-only
        // mode. It does not locate on open, shows a map, and writes lat, lon, address and a
        // geohash under the given keys.
        LocateViewRowInfo locateViewRowInfo = new LocateViewRowInfo();
        locateViewRowInfo.setKey("");
        locateViewRowInfo.setLatKey("lat");
        locateViewRowInfo.setLngKey("lon");
        locateViewRowInfo.setAddrKey("address");
        locateViewRowInfo.setProvinceKey("true");
        locateViewRowInfo.setRequired(true);
        locateViewRowInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
        locateViewRowInfo.setAutoLocate(false);
        locateViewRowInfo.setShowMap(true);
        locateViewRowInfo.setInsertGeohashKey("geohash");
        sectionInfo.addRowInfo(locateViewRowInfo);

        PhotoTakeRowInfo r1 = new PhotoTakeRowInfo();
        r1.setRequired(false);
        r1.setKey("image");
        r1.setLabel("门店照片");
        r1.setMaxPicCount(1);
        r1.setShowSegment(true);
        // Read-only and not submitted when onlyModifyAddress is true, so an existing photo is
        // shown but not sent back.
        r1.setReadOnly(onlyModifyAddress);
        r1.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(r1);

        //editRow
        AbstractRowInfo tr1 = new TextEditRowInfo();
        tr1.setEmptyMsg("请输入门店名称！");
        tr1.setRequired(true);
        tr1.setHint("请输入门店名称");
        tr1.setKey("name");
        tr1.setLabel("门店名称:");
        // Length rule with value "20" and operation "<=": a 20-character name passes, while a
        // 21-character name fails and shows the message.
        ValidateInfo validateInfo = new ValidateInfo();
        validateInfo.setMessage("门店名称长度不能大于20！");
        validateInfo.setType(ValidateType.EditLength);
        validateInfo.setValue("20");
        validateInfo.setOperation("<=");
        tr1.addValidateInfo(validateInfo);
        tr1.setReadOnly(onlyModifyAddress);
        tr1.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(tr1);

        // Manual code entry appears only when codes are not generated; with autoStoreCode true the
        // form has no code row at all.
        if (!autoStoreCode){
            AbstractRowInfo tr2 = new TextEditRowInfo();
            tr2.setEmptyMsg("请输入门店编码！");
            tr2.setRequired(true);
            tr2.setKey("code");
            tr2.setLabel("门店编码:");
            tr2.setHint("请输入门店编码");
            ValidateInfo validateInfo2 = new ValidateInfo();
            validateInfo2.setMessage("门店编码长度不能大于12！");
            validateInfo2.setType(ValidateType.EditLength);
            validateInfo2.setValue("12");
            validateInfo2.setOperation("<=");
            tr2.addValidateInfo(validateInfo2);
            tr2.setReadOnly(onlyModifyAddress);
            tr2.setCanSubmit(!onlyModifyAddress);
            sectionInfo.addRowInfo(tr2);
        }


        // Single choice from rows of store_property, with guid as the id column stored under
        // property_guid and name as the name column.
        SelectViewRowInfo r3 = new SelectViewRowInfo();
        r3.setRequired(true);
        r3.setEmptyMsg("请选择门店类型！");
        r3.setKey("property_guid");
        r3.setHint("请选择门店类型");
        r3.setLabel("门店类型:");
        r3.setIdKey("guid");
        r3.setSearchHint("请输入类型名称");
        r3.setTitle("门店类型");
        r3.setNameKey("name");
        r3.setTableName("store_property");
        r3.setReadOnly(onlyModifyAddress);
        r3.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(r3);

        ExpandSelectViewRowInfo r5 = new ExpandSelectViewRowInfo();
        r5.setKey("store_label");
        r5.setRequired(true);
        r5.setHint("请选择门店标签");
        r5.setLabel("门店标签:");
        r5.setTitle("门店标签");
        // Options come from the store_label dictionary looked up by old code type; required, but
        // no empty message is set.
        r5.setDictType(ExpandSelectViewRowInfo.DICTTYPE_OLD_CODE);
        r5.setDictCode("store_label");
        r5.setReadOnly(onlyModifyAddress);
        r5.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(r5);

        // Channel tree from channel_type; unlike the region and department trees, no parent id key
        // is set here.
        TreeSelectViewRowInfo r6 = new TreeSelectViewRowInfo();
        r6.setKey("channel_guid");
        r6.setLabel("所属渠道:");
        r6.setHint("请选择渠道类型");
        r6.setEmptyMsg("请选择所属渠道！");
        r6.setIdKey("guid");
        r6.setTitle("渠道");
        r6.setRequired(true);
        r6.setSearchHint("请输入渠道名称");
        r6.setNameKey("name");
        r6.setTableName("channel_type");
        r6.setReadOnly(onlyModifyAddress);
        r6.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(r6);

        // Region tree built from get_region_inc rows linked through parent_guid, with guid as the
        // node id.
        TreeSelectViewRowInfo r8 = new TreeSelectViewRowInfo();
        r8.setRequired(true);
        r8.setEmptyMsg("请选择区域信息！");
        r8.setKey("region_guid");
        r8.setLabel("所属区域");
        r8.setSearchHint("请输入区域名称");
        r8.setIdKey("guid");
        r8.setHint("请选择区域信息");
        r8.setParentIdKey("parent_guid");
        r8.setTitle("区域");
        r8.setNameKey("name");
        r8.setTableName("get_region_inc");
        r8.setReadOnly(onlyModifyAddress);
        r8.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(r8);

        // The department and distributor rows are optional and set syncToDb to false, unlike the
        // earlier selection rows.
        TreeSelectViewRowInfo r9 = new TreeSelectViewRowInfo();
        r9.setSyncToDb(false);
        r9.setRequired(false);
        r9.setKey("dept_guid");
        r9.setLabel("所属部门");
        r9.setSearchHint("请选择部门信息");
        r9.setIdKey("guid");
        r9.setHint("请选择部门信息");
        r9.setParentIdKey("parent_guid");
        r9.setTitle("部门");
        r9.setNameKey("name");
        r9.setTableName("t_auth_dept");
        r9.setReadOnly(onlyModifyAddress);
        r9.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(r9);

        SelectViewRowInfo r10=new SelectViewRowInfo();
        r10.setSyncToDb(false);
        // showLastData is set only on this row.
        r10.setShowLastData(true);
        r10.setRequired(false);
        r10.setEmptyMsg("请选择经销商信息！");
        r10.setKey("distributor_guid");
        r10.setLabel("所属经销商");
        r10.setSearchHint("请输入经销商名称");
        r10.setIdKey("guid");
        r10.setHint("请选择经销商信息");
        r10.setTitle("经销商");
        r10.setNameKey("name");
        r10.setTableName("mzjy_vendors_info");
        r10.setReadOnly(onlyModifyAddress);
        r10.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(r10);
        // The listener is attached after the row is added to the section; that works because the
        // section holds the same row object. A click opens the vendor selection screen with false
        // and the row's id. ctx is cast to Activity, so a non-Activity context throws
        // ClassCastException.
        r10.setItemClickListner(new Row.OnFormItemClickListner() {
            private static final long serialVersionUID = 7301112228933268226L;

            @Override
            public void onClick(Context ctx, FormRow row, FormView formView) {
                MzjyVendorSelectActivity.start((Activity) ctx, false, row.getId());
            }
        });



        AbstractRowInfo tr3 = new TextEditRowInfo();
        tr3.setKey("master");
        tr3.setEmptyMsg("请填写店主名称！");
        tr3.setRequired(false);
        tr3.setLabel("门店店主:");
        tr3.setHint("请填写店主名称");
        ValidateInfo validateInfo3 = new ValidateInfo();
        validateInfo3.setMessage("店主名称长度不能大于20位！");
        validateInfo3.setType(ValidateType.EditLength);
        validateInfo3.setValue("20");
        validateInfo3.setOperation("<=");
        tr3.addValidateInfo(validateInfo3);
        tr3.setReadOnly(onlyModifyAddress);
        tr3.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(tr3);

        AbstractRowInfo tr4=new TextEditRowInfo();
        tr4.setRequired(false);
        tr4.setKey("contact");
        tr4.setEmptyMsg("请填写联系方式！");
        tr4.setHint("请填写联系方式");
        tr4.setLabel("联系方式:");
        tr4.setReadOnly(onlyModifyAddress);
        tr4.setCanSubmit(!onlyModifyAddress);
        sectionInfo.addRowInfo(tr4);

        // Appends the extension field rows to the same section, passing the read-only flag and its
        // inverse for submission, matching the other rows.
        MdcjAction.initExtendField(sectionInfo,false,onlyModifyAddress,!onlyModifyAddress);
        return list;
    }

    @Override
    public int getVerson() {
        return 6;
    }

}
