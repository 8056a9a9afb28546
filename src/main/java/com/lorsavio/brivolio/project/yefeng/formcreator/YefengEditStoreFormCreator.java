/*
 * Builds the form definition for editing an existing store, with the same row set as the add-store
 * creator but configured differently. In this form the map row does not auto-locate, the channel
 * and region pickers do not set showLastData, and the line row also has receive keys. It has no
 * creator_id row and passes false to MdcjAction.initExtendField. createForm turns off drafts, uses
 * type 1 and button "提交", and copies in the title and read-only flag held in fields. Call
 * setReadonly and setTitle before createForm, because their values are read only at that point.
 * The action setup differs too: store_repeat_check always runs before submission, and
 * store_alloc_by_region runs after it only when the stored properties enable it.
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

public class YefengEditStoreFormCreator implements ICreateForm {

    private static final long serialVersionUID = 1L;
    /**
     * Selects between the "mdxg" and "mdxg_storecode" config codes and controls whether the manual
     * code row is added, the same way as in the add form.
     */
    private	boolean autoStoreCode = true;
    /**是否只读*/
    private boolean readonly;
    /**
     * The default title. setTitle replaces it before createForm copies it into the Form.
     */
    private String title = "门店修改";


    /**
     * Returns a one-element list with every row in one section, in the sequence below.
     */
    private List<SectionInfo> getLocSection() {
        List<SectionInfo> slist = new ArrayList<SectionInfo>();
        SectionInfo sec = new SectionInfo();
        slist.add(sec);
        // Same lat, lon, address and geohash keys as the add form, but with auto-locate switched
        // off.
        LocateViewRowInfo mapInfo = new LocateViewRowInfo();
        mapInfo.setKey("");
        mapInfo.setLatKey("lat");
        mapInfo.setLngKey("lon");
        mapInfo.setAddrKey("address");
        mapInfo.setProvinceKey("true");
        mapInfo.setRequired(true);
        mapInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
        mapInfo.setAutoLocate(false);
        mapInfo.setShowMap(true);
        mapInfo.setSubmitDetail(false);
        mapInfo.setInsertGeohashKey("geohash");
        sec.addRowInfo(mapInfo);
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
        // Checked as length <= 20. For example, 20 characters pass and 21 fail.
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
        // Channel options come from channel_type, with guid as the id and name as the label.
        // Unlike the add form, showLastData is not set here.
        TreeSelectViewRowInfo channelGuidFormRowinfo = new TreeSelectViewRowInfo();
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
        // A tree built through parent_guid over yefeng_region_info. The line row's listener
        // depends on the key region_guid.
        TreeSelectViewRowInfo regionGuidFormRowinfo = new TreeSelectViewRowInfo();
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
        // The receive keys point at the same line_guid and line_name keys that this row writes as
        // its key and sync key.
        lineGuidFormRowinfo.setReceiveIdKey("line_guid");
        lineGuidFormRowinfo.setReceiveNameKey("line_name");
        sec.addRowInfo(lineGuidFormRowinfo);
        // lines are queried for the region chosen above
        lineGuidFormRowinfo.setItemClickListner(new Row.OnFormItemClickListner() {
            private static final long serialVersionUID = 3518845729589630911L;

            @Override
            public void onClick(Context context, FormRow formRow, FormView formView) {
                // A null region_guid shows a toast and opens nothing. Otherwise lines are queried
                // with region_guid as the parameter, and the result returns to this row's id.
                String regionId = formView.getRowValue("region_guid");
                if (regionId == null) {
                    CommonTools.showErrorToast(context, "请选择区域信息！");
                } else {
                    SelectInfoActivity.startSelect(context, new QueryInfo.Builder("B071832283939F38E050A20A8B471F79").addParameter("region_guid", regionId).build(),"guid","name",formRow.getId(),null);
                }
            }
        });
        // Holds dept_guid in the form data without a visible editor.
        HiddenFormRowInfo dept_guid = new  HiddenFormRowInfo();
        dept_guid.setKey("dept_guid");
        sec.addRowInfo(dept_guid);
        AbstractRowInfo master = new TextEditRowInfo();
        master.setKey("master");
        master.setEmptyMsg("请填写店主名称！");
        master.setRequired(true);
        master.setLabel("门店店主:");
        master.setHint("请填写店主名称");
        // The owner name follows the same <= 20 length rule as the store name.
        ValidateInfo info6 = new ValidateInfo();
        info6.setMessage("店主名称长度不能大于20位！");
        info6.setType(ValidateType.EditLength);
        info6.setValue("20");
        info6.setOperation("<=");
        master.addValidateInfo(info6);
        sec.addRowInfo(master);
        // Contact must be non-empty. No further validation is attached.
        AbstractRowInfo contact = new TextEditRowInfo();
        contact.setRequired(true);
        contact.setKey("contact");
        contact.setEmptyMsg("请填写联系方式！");
        contact.setHint("请填写联系方式");
        contact.setLabel("联系方式:");
        sec.addRowInfo(contact);
        // Extension fields go last. Passing false here, against the add form's true, is one of the
        // differences between the two forms.
        MdcjAction.initExtendField(sec, false);
        return slist;
    }

    /**
     * Type 1, drafts off, caching off. The title and read-only flag come from the fields set
     * beforehand.
     */
    @Override
    public Form createForm(String model) {
        Form form = new Form();
        if(this.autoStoreCode){
            form.setConfigCode("mdxg");//门店修改
        }else{
            form.setConfigCode("mdxg_storecode");//门店修改
        }
        form.setDraftsAble(false);
        form.setCaching(false);
        form.setTitle(this.title);
        form.setRightBtnText("提交");
        form.setModelCode("sfa_store");
        form.setSectionInfoList(getLocSection());
        form.setTablename("store_info");
        form.setVersionCode("get_sfa_store");
        form.setReadOnly(this.readonly);
        form.setType(1);
        // The before list is fixed at [store_repeat_check], and store_emp is never added in this
        // form. For example, null properties give before [store_repeat_check] and no after list.
        JSONArray beforeArray = new JSONArray();
        beforeArray.add("store_repeat_check");
        form.setBefore(beforeArray);
        JSONObject storeProperties = DbEditor.INSTANCE.getJson("mobile_store_properties");
        // An after list is set only when the properties exist and store_alloc_by_region is true.
        // In every other case setAfter is never called.
        if (storeProperties != null && storeProperties.getBooleanValue("store_alloc_by_region")) {
            JSONArray afterArray = new JSONArray();
            afterArray.add("store_alloc_by_region");
            form.setAfter(afterArray);
        }
        return form;
    }

    /**
     * Takes effect only if called before createForm.
     */
    public void setReadonly(boolean readonly){
        this.readonly=readonly;
    }

    /**
     * Like setReadonly, this must be called before createForm for the new title to reach the Form.
     */
    public void setTitle(String title){
        this.title = title;
    }

    /**
     * Returns 6, matching the add creator.
     */
    @Override
    public int getVerson() {
        return 6;
    }
}
