/*
 * Builds a store-collection form whose single section starts with an auto-started, required
 * location row and an optional single photo. After those come the name, type, channels, region,
 * cooperation status, label, department, owner and contact fields, then a hidden creator id and
 * extension rows from MdcjAction. The autoStoreCode flag controls two things together: whether a
 * manual store-code row exists and which config code createForm sets. createForm wraps the section
 * in a draft-capable form with its model, table, version and after-action codes.
 */
package com.lorsavio.brivolio.project.ybyn.formcreator;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CheckBoxRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

public class YBYNAddStoreFormCreator implements ICreateForm {


    private static final long serialVersionUID = -5088251700707054338L;

    /**
     * Starts true and nothing in this class changes it; initSection and createForm both read it,
     * so the code row and the config code always agree.
     */
    private boolean autoStoreCode = true;

    private List<SectionInfo> initSection() {
        List<SectionInfo> sectionList = new ArrayList<>();
        SectionInfo info0 = new SectionInfo();
        sectionList.add(info0);
        //定位
        LocateViewRowInfo llInfo = new LocateViewRowInfo();
        llInfo.setKey("");
        llInfo.setLatKey("lat");
        llInfo.setLngKey("lon");
        llInfo.setAddrKey("address");
        llInfo.setProvinceKey("true");
        llInfo.setCityCodeKey("citycode");
        llInfo.setRequired(true);
        llInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");

        llInfo.setAutoLocate(true);
        llInfo.setShowMap(true);
        llInfo.setInsertGeohashKey("geohash");
        info0.addRowInfo(llInfo);
        //门店照片
        PhotoTakeRowInfo photosInfo = new PhotoTakeRowInfo();
        photosInfo.setRequired(false);
        photosInfo.setKey("image");
        photosInfo.setLabel("门店照片");
        // Optional and limited to a single picture.
        photosInfo.setMaxPicCount(1);
        photosInfo.setShowSegment(true);
        info0.addRowInfo(photosInfo);

        //门店名称
        AbstractRowInfo storeNameRowInfo = new TextEditRowInfo();
        storeNameRowInfo.setEmptyMsg("请输入门店名称！");
        storeNameRowInfo.setRequired(true);
        storeNameRowInfo.setHint("请输入门店名称");
        storeNameRowInfo.setKey("name");
        storeNameRowInfo.setLabel("门店名称:");
        // A length check with the limit given as the string "20" and the operation "<=": a
        // 20-character name passes, while 21 characters fails with the message.
        ValidateInfo storeNameVi = new ValidateInfo();
        storeNameVi.setMessage("门店名称长度不能大于20！");
        storeNameVi.setType(ValidateType.EditLength);
        storeNameVi.setValue("20");
        storeNameVi.setOperation("<=");
        storeNameRowInfo.addValidateInfo(storeNameVi);
        info0.addRowInfo(storeNameRowInfo);

        //门店编码
        if (!autoStoreCode) {
            AbstractRowInfo storeCodeRowInfo = new TextEditRowInfo();
            storeCodeRowInfo.setEmptyMsg("请输入门店编码！");
            storeCodeRowInfo.setRequired(true);
            storeCodeRowInfo.setKey("code");
            storeCodeRowInfo.setLabel("门店编码:");
            storeCodeRowInfo.setHint("请输入门店编码");
            ValidateInfo storeCodeVi = new ValidateInfo();
            storeCodeVi.setMessage("门店编码长度不能大于12！");
            storeCodeVi.setType(ValidateType.EditLength);
            storeCodeVi.setValue("12");
            storeCodeVi.setOperation("<=");
            storeCodeRowInfo.addValidateInfo(storeCodeVi);
            info0.addRowInfo(storeCodeRowInfo);
        }

        //门店类型
        SelectViewRowInfo typeRowInfo = new SelectViewRowInfo();
        typeRowInfo.setShowLastData(true);
        typeRowInfo.setRequired(true);
        typeRowInfo.setEmptyMsg("请选择门店类型！");
        typeRowInfo.setKey("property_guid");
        typeRowInfo.setHint("请选择门店类型");
        typeRowInfo.setLabel("门店类型:");
        typeRowInfo.setIdKey("guid");
        typeRowInfo.setSearchHint("请输入类型名称");
        typeRowInfo.setTitle("门店类型");
        typeRowInfo.setNameKey("name");
        // Options are loaded from the store_property table; the row submits an option's guid and
        // shows its name.
        typeRowInfo.setTableName("store_property");
        info0.addRowInfo(typeRowInfo);

        //所属渠道
        CheckBoxRowInfo channelRowInfo = new CheckBoxRowInfo();
        channelRowInfo.setShowLastData(true);
        channelRowInfo.setKey("prop_str_2");
        channelRowInfo.setTableName("channel_type");
        channelRowInfo.setLabel("所属渠道:");
        channelRowInfo.setSyncToDb(true);
        channelRowInfo.setEmptyMsg("请选择所属渠道！");
        channelRowInfo.setRequired(true);
        // Several channels can be ticked, and they are stored together under prop_str_2 separated
        // by semicolons, e.g. "A;B" for two choices.
        channelRowInfo.setSeparator(";");
        info0.addRowInfo(channelRowInfo);

        //区域
        TreeSelectViewRowInfo regionRowInfo1 = new TreeSelectViewRowInfo();
        regionRowInfo1.setShowLastData(true);
        regionRowInfo1.setRequired(true);
        regionRowInfo1.setEmptyMsg("请选择区域信息！");
        regionRowInfo1.setKey("region_guid");
        regionRowInfo1.setLabel("所属区域");
        regionRowInfo1.setSearchHint("请输入区域名称");
        regionRowInfo1.setIdKey("guid");
        regionRowInfo1.setHint("请选择区域信息");
        regionRowInfo1.setParentIdKey("parent_guid");
        regionRowInfo1.setTitle("区域");
        regionRowInfo1.setNameKey("name");
        regionRowInfo1.setTableName("get_region_inc");
        info0.addRowInfo(regionRowInfo1);

        //合作状态
        ExpandSelectViewRowInfo btTypeRowInfo = new ExpandSelectViewRowInfo();
        btTypeRowInfo.setKey("prop_str_1");
        btTypeRowInfo.setHint("请选择合作状态");
        btTypeRowInfo.setLabel("合作状态:");
        btTypeRowInfo.setTitle("合作状态");
        btTypeRowInfo.addData("已合作");
        btTypeRowInfo.addData("意向");
        info0.addRowInfo(btTypeRowInfo);

        //客户标签
        ExpandSelectViewRowInfo grTypeRowInfo = new ExpandSelectViewRowInfo();
        grTypeRowInfo.setKey("store_label");
        grTypeRowInfo.setRequired(true);
        grTypeRowInfo.setHint("请选择客户标签");
        grTypeRowInfo.setLabel("客户标签:");
        grTypeRowInfo.setTitle("客户标签");
        // Unlike the cooperation row, the label options come from the dictionary code store_label
        // using the old-code dictionary type, and a choice is required.
        grTypeRowInfo.setDictType(ExpandSelectViewRowInfo.DICTTYPE_OLD_CODE);
        grTypeRowInfo.setDictCode("store_label");
        info0.addRowInfo(grTypeRowInfo);

        //所属部门
        TreeSelectViewRowInfo deptRowInfo = new TreeSelectViewRowInfo();
        // Optional department tree from t_auth_dept, built with the same guid and parent_guid
        // linking as the region tree.
        deptRowInfo.setSyncToDb(false);
        deptRowInfo.setRequired(false);
        deptRowInfo.setKey("dept_guid");
        deptRowInfo.setLabel("所属部门");
        deptRowInfo.setSearchHint("请选择部门信息");
        deptRowInfo.setIdKey("guid");
        deptRowInfo.setHint("请选择部门信息");
        deptRowInfo.setParentIdKey("parent_guid");
        deptRowInfo.setTitle("部门");
        deptRowInfo.setNameKey("name");
        deptRowInfo.setTableName("t_auth_dept");
        info0.addRowInfo(deptRowInfo);
        //门店店主
        AbstractRowInfo masterRowInfo = new TextEditRowInfo();
        masterRowInfo.setKey("master");
        masterRowInfo.setEmptyMsg("请填写店主名称！");
        masterRowInfo.setRequired(true);
        masterRowInfo.setLabel("门店店主:");
        masterRowInfo.setHint("请填写店主名称");
        ValidateInfo masterVi = new ValidateInfo();
        masterVi.setMessage("店主名称长度不能大于20位！");
        masterVi.setType(ValidateType.EditLength);
        masterVi.setValue("20");
        masterVi.setOperation("<=");
        masterRowInfo.addValidateInfo(masterVi);
        info0.addRowInfo(masterRowInfo);
        //负责人联系方式
        AbstractRowInfo responRowInfo = new TextEditRowInfo();
        responRowInfo.setRequired(true);
        responRowInfo.setKey("contact");
        responRowInfo.setEmptyMsg("请填写负责人联系方式！");
        responRowInfo.setHint("请填写负责人联系方式");
        responRowInfo.setLabel("负责人联系方式:");
        info0.addRowInfo(responRowInfo);
        //经销商联系方式
        AbstractRowInfo storeJXSP3InfoRowInfo = new TextEditRowInfo();
        storeJXSP3InfoRowInfo.setRequired(false);
        storeJXSP3InfoRowInfo.setKey("prop_str_3");
        storeJXSP3InfoRowInfo.setEmptyMsg("请填写经销商联系方式！");
        storeJXSP3InfoRowInfo.setHint("请填写经销商联系方式");
        storeJXSP3InfoRowInfo.setLabel("经销商联系方式:");
        storeJXSP3InfoRowInfo.setSyncToDb(true);
        info0.addRowInfo(storeJXSP3InfoRowInfo);
        //门店信息记录
        AbstractRowInfo storeJXSP4InfoRowInfo = new RemarkViewRowInfo();
        storeJXSP4InfoRowInfo.setRequired(false);
        storeJXSP4InfoRowInfo.setKey("prop_str_4");
        storeJXSP4InfoRowInfo.setSyncToDb(true);
        storeJXSP4InfoRowInfo.setHint("请填写门店信息记录");
        storeJXSP4InfoRowInfo.setLabel("门店信息记录");
        // The free-text store record is optional and capped at 200 characters.
        storeJXSP4InfoRowInfo.setMaxLength(200);
        info0.addRowInfo(storeJXSP4InfoRowInfo);

        //创建人员
        HiddenFormRowInfo  hiddenFormRowInfo= new HiddenFormRowInfo();
        hiddenFormRowInfo.setSharedKey("userGuid");
        hiddenFormRowInfo.setKey("creator_id");
        info0.addRowInfo(hiddenFormRowInfo);

        // Called after all fixed rows are added to info0, so any rows it adds follow them in the
        // same section.
        MdcjAction.initExtendField(info0, true);

        return sectionList;
    }

    @Override
    public Form createForm(String guid) {
        Form mForm = new Form();
        // The config code follows autoStoreCode: mdcj without the code row, mdcj_storecode with
        // it.
        if (autoStoreCode) {
            mForm.setConfigCode("mdcj");
        } else {
            mForm.setConfigCode("mdcj_storecode");
        }
        // Drafts are enabled for this form, unlike the activity form.
        mForm.setDraftsAble(true);
        mForm.setTitle("门店采集");

        // A one-entry before list holding the code ybyn_store_emp.
        JSONArray befores = new JSONArray();
        befores.add("ybyn_store_emp");
        mForm.setBefore(befores);

        mForm.setRightBtnText("确定");
        mForm.setModelCode("sfa_store");
        mForm.setSectionInfoList(initSection());
        // The form writes to store_info, uses get_sfa_store as its version code and names
        // store_add as its after-action.
        mForm.setTablename("store_info");
        mForm.setVersionCode("get_sfa_store");
        mForm.setType(0);
        mForm.setAfterActionCode("store_add");

        return mForm;
    }

    /**
     * Returns a fixed value of 6 whatever autoStoreCode holds.
     */
    @Override
    public int getVerson() {
        return 6;
    }


}
