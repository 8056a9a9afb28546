/*
 * Builds the form definition for capturing a new store. createForm fills a Form with config,
 * model, table and version codes, plus the single section that getLocSection builds. It then picks
 * the server-side action codes to run before and after submission, based on the locally stored
 * mobile_store_properties JSON. getLocSection adds its rows in sequence: map location, one
 * required photo, store name, an optional manual store code, channel and region tree pickers, a
 * line picker that depends on the chosen region, hidden department and creator rows, owner and
 * contact, then extension fields from MdcjAction. Both methods read the autoStoreCode flag, so the
 * chosen config code and the presence of the code row always agree.
 */
package com.lorsavio.brivolio.project.yefeng.formcreator;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;

import java.util.ArrayList;
import java.util.List;

import form.FormRow;

public class YefengAddStoreFormCreator implements ICreateForm {

    private static final long serialVersionUID = 1L;
    /**
     * Decides two things. createForm uses it to choose between the "mdcj" and "mdcj_storecode"
     * config codes, and getLocSection uses it to decide whether to add the manual code row.
     * Keeping both decisions on one field stops the form from asking for a code under the
     * auto-code config.
     */
    private	boolean autoStoreCode = true;
    /**
     * Returns a one-element list. Every row goes into that single section, in the sequence written
     * below.
     */
    private List<SectionInfo> getLocSection(){
        List<SectionInfo> slist = new ArrayList<SectionInfo>();
        SectionInfo sec = new SectionInfo();
        slist.add(sec);
        // Location values go to lat, lon and address, with a geohash under geohash. The row is
        // required, and unlike the edit form it has auto-locate switched on.
        LocateViewRowInfo mapInfo = new LocateViewRowInfo();
        mapInfo.setKey("locate");
        mapInfo.setLatKey("lat");
        mapInfo.setLngKey("lon");
        mapInfo.setAddrKey("address");
        mapInfo.setProvinceKey("true");
        mapInfo.setRequired(true);
        mapInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
        mapInfo.setAutoLocate(true);
        mapInfo.setShowMap(true);
        mapInfo.setSubmitDetail(false);
        mapInfo.setInsertGeohashKey("geohash");
        sec.addRowInfo(mapInfo);
        // The photo is required and capped at one picture.
        PhotoTakeRowInfo photoInfo = new PhotoTakeRowInfo();
        photoInfo.setRequired(true);
        photoInfo.setKey("image");
        photoInfo.setLabel("门店照片");
        photoInfo.setMaxPicCount(1);
        photoInfo.setShowSegment(true);
        sec.addRowInfo(photoInfo);
        AbstractRowInfo storeNameFormRowinfo = new TextEditRowInfo();
        storeNameFormRowinfo.setEmptyMsg("请输入门店名称！");
        storeNameFormRowinfo.setRequired(true);
        storeNameFormRowinfo.setHint("请输入门店名称");
        storeNameFormRowinfo.setKey("name");
        storeNameFormRowinfo.setLabel("门店名称:");
        // This length rule is checked as length <= 20. A 20-character name passes and a
        // 21-character one shows the message.
        ValidateInfo info2 = new ValidateInfo();
        info2.setMessage("门店名称长度不能大于20！");
        info2.setType(ValidateType.EditLength);
        info2.setValue("20");
        info2.setOperation("<=");
        storeNameFormRowinfo.addValidateInfo(info2);
        sec.addRowInfo(storeNameFormRowinfo);
        /*//门店编码*/
        if(!this.autoStoreCode){
            AbstractRowInfo code = new TextEditRowInfo();
            code.setEmptyMsg("请输入门店编码！");
            code.setRequired(true);
            code.setKey("code");
            code.setLabel("门店编码:");
            code.setHint("请输入门店编码");
            ValidateInfo info3 = new ValidateInfo();
            info3.setMessage("门店编码长度不能大于12！");
            info3.setType(ValidateType.EditLength);
            info3.setValue("12");
            info3.setOperation("<=");
            code.addValidateInfo(info3);
            sec.addRowInfo(code);
        }
        // Channel options come from the channel_type table. The id is taken from the guid column
        // and the label from name.
        TreeSelectViewRowInfo channelGuidFormRowinfo = new TreeSelectViewRowInfo();
        channelGuidFormRowinfo.setShowLastData(true);
        channelGuidFormRowinfo.setKey("channel_guid");
        channelGuidFormRowinfo.setLabel("所属渠道:");
        channelGuidFormRowinfo.setHint("请选择渠道类型");
        channelGuidFormRowinfo.setEmptyMsg("请选择所属渠道！");
        channelGuidFormRowinfo.setIdKey("guid");
        channelGuidFormRowinfo.setTitle("渠道");
        channelGuidFormRowinfo.setRequired(true);
        channelGuidFormRowinfo.setSearchHint("请输入渠道名称");
        channelGuidFormRowinfo.setNameKey("name");
        channelGuidFormRowinfo.setTableName("channel_type");
        sec.addRowInfo(channelGuidFormRowinfo);
        // Region nodes are linked through parent_guid into a tree from yefeng_region_info. This
        // row must keep the key region_guid, because the line row's click listener reads that key.
        TreeSelectViewRowInfo regionGuidFormRowinfo = new TreeSelectViewRowInfo();
        regionGuidFormRowinfo.setShowLastData(true);
        regionGuidFormRowinfo.setRequired(true);
        regionGuidFormRowinfo.setEmptyMsg("请选择区域信息！");
        regionGuidFormRowinfo.setKey("region_guid");
        regionGuidFormRowinfo.setLabel("所属区域");
        regionGuidFormRowinfo.setSearchHint("请输入区域名称");
        regionGuidFormRowinfo.setIdKey("guid");
        regionGuidFormRowinfo.setHint("请选择区域信息");
        regionGuidFormRowinfo.setParentIdKey("parent_guid");
        regionGuidFormRowinfo.setTitle("区域");
        regionGuidFormRowinfo.setNameKey("name");
        regionGuidFormRowinfo.setAutoFirstParentId(true);
        regionGuidFormRowinfo.setTableName("yefeng_region_info");
        sec.addRowInfo(regionGuidFormRowinfo);
        // The line row has no table of its own. Its options come only from the query started in
        // the click listener below, and the chosen name is synced into line_name.
        SelectViewRowInfo lineGuidFormRowinfo = new SelectViewRowInfo();
        lineGuidFormRowinfo.setShowLastData(true);
        lineGuidFormRowinfo.setRequired(true);
        lineGuidFormRowinfo.setEmptyMsg("请选择所属线路！");
        lineGuidFormRowinfo.setKey("line_guid");
        lineGuidFormRowinfo.setSyncNameKey("line_name");
        lineGuidFormRowinfo.setHint("请选择所属线路");
        lineGuidFormRowinfo.setLabel("所属线路:");
        lineGuidFormRowinfo.setIdKey("guid");
        lineGuidFormRowinfo.setNameKey("name");
        lineGuidFormRowinfo.setSearchHint("请输入线路名称");
        lineGuidFormRowinfo.setTitle("线路");
        sec.addRowInfo(lineGuidFormRowinfo);
        // lines are queried for the region chosen above
        lineGuidFormRowinfo.setItemClickListner(new Row.OnFormItemClickListner() {
            private static final long serialVersionUID = 3518845729589630911L;

            @Override
            public void onClick(Context context, FormRow formRow, FormView formView) {
                // If no region has been picked, getRowValue gives null. An error toast then asks
                // for a region and no picker opens. Otherwise the picker runs the fixed query with
                // region_guid as its parameter, shows guid/name pairs, and reports back to this
                // row by its id.
                String regionId = formView.getRowValue("region_guid");
                if (regionId == null) {
                    CommonTools.showErrorToast(context, "请选择区域信息！");
                } else {
                    SelectInfoActivity.startSelect(context, new QueryInfo.Builder("B071832283939F38E050A20A8B471F79").addParameter("region_guid", regionId).build(),"guid","name",formRow.getId(),null);
                }
            }
        });
        // Carries dept_guid in the form's keys without a visible editor.
        HiddenFormRowInfo dept_guid =new  HiddenFormRowInfo();
        dept_guid.setKey("dept_guid");
        sec.addRowInfo(dept_guid);
        AbstractRowInfo master = new TextEditRowInfo();
        master.setKey("master");
        master.setEmptyMsg("请填写店主名称！");
        master.setRequired(true);
        master.setLabel("门店店主:");
        master.setHint("请填写店主名称");
        // The owner name has the same <= 20 length rule as the store name.
        ValidateInfo info6 = new ValidateInfo();
        info6.setMessage("店主名称长度不能大于20位！");
        info6.setType(ValidateType.EditLength);
        info6.setValue("20");
        info6.setOperation("<=");
        master.addValidateInfo(info6);
        sec.addRowInfo(master);
        // Contact is only required to be non-empty. It has no length or format validator.
        AbstractRowInfo contact = new TextEditRowInfo();
        contact.setRequired(true);
        contact.setKey("contact");
        contact.setEmptyMsg("请填写联系方式！");
        contact.setHint("请填写联系方式");
        contact.setLabel("联系方式:");
        sec.addRowInfo(contact);
        // creator_id is bound to the shared key userGuid rather than to user input. The edit form
        // has no such row.
        HiddenFormRowInfo createIdRowInfo = new HiddenFormRowInfo();
        createIdRowInfo.setSharedKey("userGuid");
        createIdRowInfo.setKey("creator_id");
        sec.addRowInfo(createIdRowInfo);
        // Extension fields are appended after every fixed row. This form passes true, while the
        // edit form passes false.
        MdcjAction.initExtendField(sec, true);
        return slist;
    }

    /**
     * Builds the add variant: drafts on, type 0, right button "确定", and table store_info under
     * model sfa_store.
     */
    @Override
    public Form createForm(String model) {
        Form form = new Form();
        if(this.autoStoreCode){
            form.setConfigCode("mdcj");//门店采集
        }else{
            form.setConfigCode("mdcj_storecode");//门店采集
        }
        form.setDraftsAble(true);
        form.setCaching(false);
        form.setTitle("门店采集");
        form.setRightBtnText("确定");
        form.setModelCode("sfa_store");
        form.setSectionInfoList(getLocSection());
        form.setTablename("store_info");
        form.setVersionCode("get_sfa_store");
        form.setAfterActionCode("store_add");
        form.setType(0);
        // store_repeat_check is always first. When the properties are missing or
        // store_alloc_by_region is false, store_emp is added, giving [store_repeat_check,
        // store_emp] and no after list. When the flag is true, the result is before
        // [store_repeat_check] and after [store_alloc_by_region].
        JSONArray beforeArray = new JSONArray();
        beforeArray.add("store_repeat_check");
        // fastjson's getBooleanValue returns false for an absent key, so a properties object
        // without the flag takes the store_emp branch.
        JSONObject storeProperties = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if (storeProperties != null) {
            if (storeProperties.getBooleanValue("store_alloc_by_region")) {
                JSONArray afterArray = new JSONArray();
                afterArray.add("store_alloc_by_region");
                form.setAfter(afterArray);
            } else {
                beforeArray.add("store_emp");
            }
        } else {
            beforeArray.add("store_emp");
        }
        form.setBefore(beforeArray);
        return form;
    }

    /**
     * Returns the fixed value 6, the same value the edit creator returns.
     */
    @Override
    public int getVerson() {
        return 6;
    }
}
