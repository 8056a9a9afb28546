/*
 * Builds a second store collection form whose rows depend on two inputs: the autoStoreCode flag
 * and a company code read through DbEditor from the mobile_store_properties JSON record.
 * createForm resolves the company code first and passes it to getLocSection. That method returns
 * one section in this order: location and photo, name, an optional code row, pickers, owner and
 * contact, a hidden creator row, then either a display type row or extension fields from
 * MdcjAction. Both methods read the flag, so the code row and the config code always agree.
 */
package com.lorsavio.brivolio.formcreator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RadioGroupViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店采集 动态表单2
 */
public class AddStoreFormCreator2 implements ICreateForm {

    /**
     * Only read by Java serialization; changing it stops instances serialized under the old value
     * from being read back.
     */
    private static final long serialVersionUID = -5088251700707054338L;

    //是否自动生成门店编码
    private boolean autoStoreCode = true;

    /**
     * The section is added to the list before it is filled. The list holds the same object, so
     * every later addRowInfo call still shows up in the returned result.
     */
    private List<SectionInfo> getLocSection(String companyCode) {
        List<SectionInfo> result = new ArrayList<SectionInfo>();
        SectionInfo section = new SectionInfo();
        result.add(section);
        {
            // Location comes first and shows a map. Values go to lat, lon, address and geohash.
            // Because the row is required, a failed fix holds the form back with the network or
            // permission message.
            LocateViewRowInfo rowInfo = new LocateViewRowInfo();
            rowInfo.setKey("");
            rowInfo.setLatKey("lat");
            rowInfo.setLngKey("lon");
            rowInfo.setAddrKey("address");
            rowInfo.setProvinceKey("true");
            rowInfo.setRequired(true);
            rowInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
            rowInfo.setAutoLocate(true);
            //--------------是否显示地图
            rowInfo.setShowMap(true);
            rowInfo.setInsertGeohashKey("geohash");
            section.addRowInfo(rowInfo);
        }

        //------------------拍摄门店照片
        {
            // One optional store photo at most, with showSegment turned on.
            PhotoTakeRowInfo rowInfo = new PhotoTakeRowInfo();
            rowInfo.setRequired(false);
            rowInfo.setKey("image");
            rowInfo.setLabel("门店照片");
            rowInfo.setMaxPicCount(1);
            rowInfo.setShowSegment(true);
            section.addRowInfo(rowInfo);
        }
        {
            TextEditRowInfo rowInfo = new TextEditRowInfo();
            rowInfo.setEmptyMsg("请输入门店名称！");
            rowInfo.setRequired(true);
            rowInfo.setHint("请输入门店名称");
            rowInfo.setKey("name");
            rowInfo.setLabel("门店名称:");

            ValidateInfo vInfo = new ValidateInfo();
            vInfo.setMessage("门店名称长度不能大于20！");
            vInfo.setType(ValidateType.EditLength);
            vInfo.setValue("20");
            vInfo.setOperation("<=");
            rowInfo.addValidateInfo(vInfo);
            section.addRowInfo(rowInfo);
        }

        //--------------如果不自动生成门店编码，则客户端输入
        if (!autoStoreCode) {
            TextEditRowInfo rowInfo = new TextEditRowInfo();
            rowInfo.setEmptyMsg("请输入门店编码！");
            rowInfo.setRequired(true);
            rowInfo.setKey("code");
            rowInfo.setLabel("门店编码:");
            rowInfo.setHint("请输入门店编码");

            ValidateInfo vInfo = new ValidateInfo();
            vInfo.setMessage("门店编码长度不能大于12！");
            vInfo.setType(ValidateType.EditLength);
            vInfo.setValue("12");
            vInfo.setOperation("<=");

            rowInfo.addValidateInfo(vInfo);

            section.addRowInfo(rowInfo);
        }
        {
            // The store type, channel and region pickers are all required and call
            // setShowLastData(true). The department picker below is optional and calls
            // setSyncToDb(false) instead.
            SelectViewRowInfo rowInfo = new SelectViewRowInfo();

            rowInfo.setShowLastData(true);

            rowInfo.setRequired(true);
            rowInfo.setEmptyMsg("请选择门店类型！");
            rowInfo.setKey("property_guid");
            rowInfo.setHint("请选择门店类型");
            rowInfo.setLabel("门店类型:");
            rowInfo.setIdKey("guid");
            rowInfo.setSearchHint("请输入类型名称");
            rowInfo.setTitle("门店类型");
            rowInfo.setNameKey("name");
            rowInfo.setTableName("store_property");
            section.addRowInfo(rowInfo);
        }
        {
            TreeSelectViewRowInfo rowInfo = new TreeSelectViewRowInfo();
            rowInfo.setShowLastData(true);
            rowInfo.setKey("channel_guid");
            rowInfo.setLabel("所属渠道:");
            rowInfo.setHint("请选择渠道类型");
            rowInfo.setEmptyMsg("请选择所属渠道！");
            rowInfo.setIdKey("guid");
            rowInfo.setTitle("渠道");
            rowInfo.setRequired(true);
            rowInfo.setSearchHint("请输入渠道名称");
            rowInfo.setNameKey("name");
            rowInfo.setTableName("channel_type");

            section.addRowInfo(rowInfo);
        }
        //------------------所属区域
        {
            // Region tree read from get_region_inc, nested through parent_guid.
            TreeSelectViewRowInfo rowInfo = new TreeSelectViewRowInfo();

            rowInfo.setShowLastData(true);

            rowInfo.setRequired(true);
            rowInfo.setEmptyMsg("请选择区域信息！");
            rowInfo.setKey("region_guid");
            rowInfo.setLabel("所属区域");
            rowInfo.setSearchHint("请输入区域名称");
            rowInfo.setIdKey("guid");
            rowInfo.setHint("请选择区域信息");
            rowInfo.setParentIdKey("parent_guid");
            rowInfo.setTitle("区域");
            rowInfo.setNameKey("name");
            rowInfo.setTableName("get_region_inc");
            section.addRowInfo(rowInfo);
        }
        {
            TreeSelectViewRowInfo rowInfo = new TreeSelectViewRowInfo();
            rowInfo.setSyncToDb(false);
            rowInfo.setRequired(false);
            rowInfo.setKey("dept_guid");
            rowInfo.setLabel("所属部门");
            rowInfo.setSearchHint("请选择部门信息");
            rowInfo.setIdKey("guid");
            rowInfo.setHint("请选择部门信息");
            rowInfo.setParentIdKey("parent_guid");
            rowInfo.setTitle("部门");
            rowInfo.setNameKey("name");
            rowInfo.setTableName("t_auth_dept");
            section.addRowInfo(rowInfo);
        }
        //----------------门店店主
        {
            // Optional here, yet an entered owner name still must stay within 20 characters.
            TextEditRowInfo rowInfo = new TextEditRowInfo();
            rowInfo.setKey("master");
            rowInfo.setEmptyMsg("请填写店主名称！");
            rowInfo.setRequired(false);
            rowInfo.setLabel("门店店主:");
            rowInfo.setHint("请填写店主名称");

            ValidateInfo vInfo = new ValidateInfo();
            vInfo.setMessage("店主名称长度不能大于20位！");
            vInfo.setType(ValidateType.EditLength);
            vInfo.setValue("20");
            vInfo.setOperation("<=");

            rowInfo.addValidateInfo(vInfo);

            section.addRowInfo(rowInfo);
        }
        {
            TextEditRowInfo rowInfo = new TextEditRowInfo();
            rowInfo.setRequired(false);
            rowInfo.setKey("contact");
            rowInfo.setEmptyMsg("请填写联系方式！");
            rowInfo.setHint("请填写联系方式");
            rowInfo.setLabel("联系方式:");
            section.addRowInfo(rowInfo);
        }
        //-------------陈列类型，仅 dljy 公司显示
        if ("dljy".equals(companyCode)) {
            RadioGroupViewRowInfo rowInfo = new RadioGroupViewRowInfo();
            rowInfo.setKey("display_type");
            rowInfo.setLabel("陈列类型");
            rowInfo.setDictCatalog("display_type");
            rowInfo.setSyncToDb(false);
            rowInfo.setType(2);
            section.addRowInfo(rowInfo);
        }
        //--------------隐形域，人员ID
        {
            // Has no label or hint; it pairs the shared key userGuid with the form key creator_id.
            HiddenFormRowInfo rowInfoHid = new HiddenFormRowInfo();
            rowInfoHid.setSharedKey("userGuid");
            rowInfoHid.setKey("creator_id");
            section.addRowInfo(rowInfoHid);
        }

        //---------------扩展属性
        if (!"dljy".equals(companyCode)) {
            MdcjAction.initExtendField(section, true);
        }
        return result;
    }

    @Override
    public Form createForm(String params) {

        //----------根据公司切换
        JSONObject properties = DbEditor.INSTANCE.getJson("mobile_store_properties");
        String companyCode = null;
        if (properties != null) {
            companyCode = properties.getString("companyCode");
        }
        Form result = new Form();
        if (autoStoreCode) {
            result.setConfigCode("mdcj");
        }else{
            result.setConfigCode("mdcj_storecode");
        }
        result.setDraftsAble(true);
        result.setCaching(false);
        result.setTitle("门店采集");
        JSONArray canStr = new JSONArray();
        canStr.add("store_emp");
        result.setBefore(canStr);
        result.setRightBtnText("确定");
        result.setTablename("store_info");
        result.setModelCode("sfa_store");
        // getLocSection needs the company code resolved above, so this call must stay after the
        // lookup.
        result.setSectionInfoList(getLocSection(companyCode));
        result.setVersionCode("get_sfa_store");
        result.setType(0);
        return result;
    }

    @Override
    public int getVerson() {
        return 6;
    }

}
