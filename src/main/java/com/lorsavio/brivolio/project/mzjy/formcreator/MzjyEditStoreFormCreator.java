/*
 * Builds the declarative description of the store-edit form. createForm first reads the stored
 * JSON config "mobile_store_properties" into the instance flags, then fills in the form metadata
 * and calls getLocSection, which reads those flags to decide which rows to add and where each
 * picker gets its options. The order matters: getLocSection must run after the flags are loaded,
 * or it builds rows from stale or default values. When enable_adddealer is on, a picker-result
 * listener and a UI-setup hook together hide the distributor row whenever the chosen store type's
 * name is "经销商".
 */
package com.lorsavio.brivolio.project.mzjy.formcreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.brivolio.project.mzjy.activity.MzjyVendorSelectActivity;
import com.lorsavio.lib.common.dealerlist.view.CommonDealerListActivity;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.row.SelectRow;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.form.view.FormView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormRow;

public class MzjyEditStoreFormCreator implements ICreateForm {
    private static final long serialVersionUID = 7064814569815297441L;
    /**
     * While true, getLocSection adds no store-code row and createForm uses config code "mdxg".
     * When false, a required code row capped at 12 characters is added and the config code becomes
     * "mdxg_storecode".
     */
    private boolean autoStoreCode =true;  //门店编码是否由系统自动生成
    /**
     * Loaded by createForm from config. When true, store-level options come from table
     * hgjt_storelevel_info; otherwise from the fixed list A to D.
     */
    private boolean level_configurable = false;
    /**
     * Loaded by createForm. Chooses the distributor picker: the common dealer list with receive
     * keys, or the vendor select activity over table mzjy_vendors_info.
     */
    private boolean use_commondealer = false;
    /**
     * Loaded by createForm. When true, both hooks that hide the distributor row for the "经销商"
     * store type are attached.
     */
    private boolean enable_adddealer = false;


    /**
     * Builds one section whose rows appear in the order they are added, and returns it in a
     * single-element list. It reads the three config flags, so createForm must load them first.
     */
    private List<SectionInfo> getLocSection() {
        List<SectionInfo> locSection = new ArrayList<>();
        SectionInfo section = new SectionInfo();
        locSection.add(section);
        //定位
        LocateViewRowInfo locRow = new LocateViewRowInfo();
        // The row's own key is empty; the location result is stored under the lat, lon and address
        // keys, and a geohash under "geohash".
        locRow.setKey("");
        locRow.setLatKey("lat");
        locRow.setLngKey("lon");
        locRow.setAddrKey("address");
        locRow.setProvinceKey("true");
        locRow.setRequired(true);
        locRow.setEmptyMsg("定位失败，请检查网络状态或定位权限");
        // With auto-locate off, the user has to trigger location. Because the row is required,
        // submitting without a fix shows the empty message.
        locRow.setAutoLocate(false);
        locRow.setShowMap(true);
        locRow.setInsertGeohashKey("geohash");
        section.addRowInfo(locRow);
        //门店照片
        PhotoTakeRowInfo photoRow = new PhotoTakeRowInfo();
        photoRow.setRequired(false);
        photoRow.setKey("image");
        photoRow.setLabel("门店照片");
        photoRow.setMaxPicCount(1);
        photoRow.setShowSegment(true);
        section.addRowInfo(photoRow);

        TextEditRowInfo storeName = new TextEditRowInfo();
        storeName.setEmptyMsg("请输入门店名称！");
        storeName.setRequired(true);
        storeName.setHint("请输入门店名称");
        storeName.setKey("name");
        storeName.setLabel("门店名称:");
        // Rejects names longer than 20 characters; a 21-character name fails with this message.
        ValidateInfo vaLen = new ValidateInfo();
        vaLen.setMessage("门店名称长度不能大于20！");
        vaLen.setType(ValidateType.EditLength);
        vaLen.setValue("20");
        vaLen.setOperation("<=");
        storeName.addValidateInfo(vaLen);
        section.addRowInfo(storeName);

        // A manually entered code is only asked for when the system does not generate one.
        if (autoStoreCode == false) {
            TextEditRowInfo storeCode = new TextEditRowInfo();
            storeCode.setEmptyMsg("请输入门店编码！");
            storeCode.setRequired(true);
            storeCode.setKey("code");
            storeCode.setLabel("门店编码:");
            storeCode.setHint("请输入门店编码");
            ValidateInfo vaLen2 = new ValidateInfo();
            vaLen2.setMessage("门店编码长度不能大于12！");
            vaLen2.setType(ValidateType.EditLength);
            vaLen2.setValue("12");
            vaLen2.setOperation("<=");
            storeCode.addValidateInfo(vaLen2);
            section.addRowInfo(storeCode);
        }

        // Options come from table store_property. The guid of the chosen row is stored under
        // property_guid and its name is shown.
        SelectViewRowInfo storeProperty = new SelectViewRowInfo();
        storeProperty.setShowFirstData(false);
        storeProperty.setRequired(true);
        storeProperty.setEmptyMsg("请选择门店类型！");
        storeProperty.setKey("property_guid");
        storeProperty.setHint("请选择门店类型");
        storeProperty.setLabel("门店类型:");
        storeProperty.setIdKey("guid");
        storeProperty.setSearchHint("请输入类型名称");
        storeProperty.setTitle("门店类型");
        storeProperty.setNameKey("name");
        storeProperty.setTableName("store_property");
        section.addRowInfo(storeProperty);
        if(this.enable_adddealer){
            // Handles the type picker's result. It copies the infoid and infoname extras into the
            // row's value, content and initial value, then shows or hides the distributor row to
            // match.
            storeProperty.setActivityResultListner(new Row.OnFormActivityResultListner(){
                private static final long serialVersionUID = -6343189356690197820L;

                @Override
                public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, FormRow row, FormView formView) {
                    String guid = data.getStringExtra("infoid");
                    String name =data.getStringExtra("infoname");
                    row.setValue(guid);
                    row.setContent(name);
                    row.setInitialValue(guid);
                    // 查找对应的经销商行，如果是经销商 则隐藏
                    SelectRow distRow =  (SelectRow) formView.getRow("distributor_guid");
                    // For the "经销商" type the distributor value is cleared, hidden and made
                    // optional, so validation cannot block the submit on a row the user cannot
                    // see. Any other type shows the row and makes it required again, but the
                    // cleared value is not restored.
                    if("经销商".equals(name)){
                        if(distRow!=null){
                            distRow.setValue(null);
                            distRow.getView().setVisibility(View.GONE);
                            distRow.setRequired2(false);
                        }
                    }else{
                        if(distRow!=null){
                            distRow.getView().setVisibility(View.VISIBLE);
                            distRow.setRequired2(true);
                        }
                    }


                }
            });
        }

        if (level_configurable == true) {
            ExpandSelectViewRowInfo storeLevelsvr = new ExpandSelectViewRowInfo();
            // In the configurable branch the options are synced from the database table instead of
            // being fixed in code.
            storeLevelsvr.setSyncToDb(true);
            storeLevelsvr.setShowFirstData(false);
            storeLevelsvr.setReceiveByName(true);
            storeLevelsvr.setRequired(true);
            storeLevelsvr.setEmptyMsg("请选择门店级别！");
            storeLevelsvr.setKey("store_level");
            storeLevelsvr.setHint("请选择门店级别");
            storeLevelsvr.setLabel("门店级别:");
            storeLevelsvr.setTitle("门店级别");
            storeLevelsvr.setTableName("hgjt_storelevel_info");
            section.addRowInfo(storeLevelsvr);
        } else {
            // 默认做成写死的
            ExpandSelectViewRowInfo storeLevelsvr = new ExpandSelectViewRowInfo();
            storeLevelsvr.setSyncToDb(false);
            storeLevelsvr.setShowFirstData(false);
            storeLevelsvr.setRequired(true);
            storeLevelsvr.setEmptyMsg("请选择门店级别！");
            storeLevelsvr.setKey("store_level");
            storeLevelsvr.setHint("请选择门店级别");
            storeLevelsvr.setLabel("门店级别:");
            storeLevelsvr.setTitle("门店级别");
            storeLevelsvr.addData("A");
            storeLevelsvr.addData("B");
            storeLevelsvr.addData("C");
            storeLevelsvr.addData("D");
            section.addRowInfo(storeLevelsvr);
        }

        // 增加是否合作门店
        ExpandSelectViewRowInfo sp1 = new ExpandSelectViewRowInfo();
        sp1.setSyncToDb(false);
        sp1.setShowFirstData(false);
        sp1.setRequired(true);
        sp1.setEmptyMsg("请选择是否合作！");
        sp1.setKey("prop_str_1");
        sp1.setHint("请选择是否合作");
        sp1.setLabel("是否合作:");
        sp1.setTitle("是否合作");
        sp1.addData("是");
        sp1.addData("否");
        section.addRowInfo(sp1);

        SelectViewRowInfo distributor = new SelectViewRowInfo();
        distributor.setSyncToDb(false);
        // Shows the last-used distributor and is not synced to the database. The picker source is
        // chosen by use_commondealer just below.
        distributor.setShowLastData(true);
        distributor.setRequired(true);
        distributor.setEmptyMsg("请选择经销商信息！");
        distributor.setKey("distributor_guid");
        distributor.setLabel("所属经销商");
        distributor.setSearchHint("请输入经销商名称");
        distributor.setIdKey("guid");
        distributor.setHint("请选择经销商信息");
        distributor.setTitle("经销商");
        distributor.setNameKey("name");
        if(use_commondealer){
            // The common dealer list returns its result under these keys, so the row reads the
            // guid and name from them rather than from a table.
            distributor.setReceiveIdKey("distributor_guid");
            distributor.setReceiveNameKey("distributor_name");
        }else{
            distributor.setTableName("mzjy_vendors_info");
        }
        section.addRowInfo(distributor);
        // Launches the picker using row.getId() as the request code, which lets the result be
        // routed back to this row. The context is cast to Activity, so the form must be hosted in
        // one.
        distributor.setItemClickListner(new Row.OnFormItemClickListner(){
            private static final long serialVersionUID = 6374748172513542494L;
            @Override
            public void onClick(Context context, FormRow row, FormView formView) {
                if(use_commondealer){
                    CommonDealerListActivity.gotoAction((Activity)context,row.getId());
                }else{
                    Intent intent = new Intent(context, MzjyVendorSelectActivity.class);
                    ((Activity)context).startActivityForResult(intent, row.getId());
                }
            }
        });

        // A tree picker over table channel_type that stores the guid of the chosen node under
        // channel_guid.
        TreeSelectViewRowInfo chanel = new TreeSelectViewRowInfo();
        chanel.setKey("channel_guid");
        chanel.setLabel("所属渠道:");
        chanel.setHint("请选择渠道类型");
        chanel.setEmptyMsg("请选择所属渠道！");
        chanel.setIdKey("guid");
        chanel.setTitle("渠道");
        chanel.setRequired(true);
        chanel.setSearchHint("请输入渠道名称");
        chanel.setNameKey("name");
        chanel.setTableName("channel_type");
        section.addRowInfo(chanel);

        // A region tree linked through parent_guid. setAutoFirstParentId is enabled for it.
        TreeSelectViewRowInfo region = new TreeSelectViewRowInfo();
        region.setRequired(true);
        region.setEmptyMsg("请选择区域信息！");
        region.setKey("region_guid");
        region.setLabel("所属区域");
        region.setSearchHint("请输入区域名称");
        region.setIdKey("guid");
        region.setHint("请选择区域信息");
        region.setParentIdKey("parent_guid");
        region.setTitle("区域");
        region.setNameKey("name");
        region.setAutoFirstParentId(true);
        region.setTableName("mzjy_region_info");
        section.addRowInfo(region);

        // Display-only department name: it is neither submitted nor synced. The hidden dept_guid
        // row below carries the id.
        TextViewRowInfo dept = new TextViewRowInfo();
        dept.setCanSubmit(false);
        dept.setSyncToDb(false);
        dept.setRequired(false);
        dept.setKey("dept_name");
        dept.setLabel("所属部门");
        section.addRowInfo(dept);

        HiddenFormRowInfo dept_guid = new HiddenFormRowInfo();
        dept_guid.setKey("dept_guid");
        section.addRowInfo(dept_guid);

        // The owner name is optional, but if it is entered it may be at most 20 characters.
        TextEditRowInfo storeMaster = new TextEditRowInfo();
        storeMaster.setKey("master");
        storeMaster.setEmptyMsg("请填写店主名称！");
        storeMaster.setRequired(false);
        storeMaster.setLabel("门店店主:");
        storeMaster.setHint("请填写店主名称");
        ValidateInfo vaMastLen = new ValidateInfo();
        vaMastLen.setMessage("店主名称长度不能大于20位！");
        vaMastLen.setType(ValidateType.EditLength);
        vaMastLen.setValue("20");
        vaMastLen.setOperation("<=");
        storeMaster.addValidateInfo(vaMastLen);
        section.addRowInfo(storeMaster);

        TextEditRowInfo cont = new TextEditRowInfo();
        cont.setRequired(false);
        cont.setKey("contact");
        cont.setEmptyMsg("请填写联系方式！");
        cont.setHint("请填写联系方式");
        cont.setLabel("联系方式:");
        section.addRowInfo(cont);

        // Appends the extension fields to the same section after all the fixed rows.
        MdcjAction.initExtendField(section, false);

        return locSection;
    }

    /**
     * arg0 is not used. The form depends only on the stored config and the instance flags.
     */
    @Override
    public Form createForm(String arg0) {
        // 自定义配置获取走这个 DbEditor.INSTANCE.getJson(json的key) 获取json对象
        JSONObject sf = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if (sf != null) {
            // fastjson's getBooleanValue returns false for an absent key, so a missing option
            // switches its feature off.
            level_configurable = sf.getBooleanValue("level_configurable");
            use_commondealer=sf.getBooleanValue("use_commondealer");
            this.enable_adddealer = sf.getBooleanValue("enable_adddealer");
        }




        Form form = new Form();
        if (autoStoreCode) {
            form.setConfigCode("mdxg");
        } else {
            form.setConfigCode("mdxg_storecode");
        }
        form.setDraftsAble(false);
        form.setCaching(false);
        form.setTitle("门店修改");
        form.setRightBtnText("提交");
        form.setModelCode("sfa_store");
        // Called only after the flags are loaded, because the section's rows depend on them.
        form.setSectionInfoList(getLocSection());
        form.setTablename("store_info");
        form.setVersionCode("get_sfa_store");
        form.setType(1);

        // The form runs "store_repeat_check" as its before action.
        JSONArray before = new JSONArray();
        before.add("store_repeat_check");
        form.setBefore(before);
        if (sf != null) {
            // The "store_alloc_by_region" after action is added only when the config sets it to
            // true; otherwise no after list is set.
            if (sf.getBooleanValue("store_alloc_by_region") == true) {
                JSONArray after = new JSONArray();
                after.add("store_alloc_by_region");
                form.setAfter(after);
            }
        }
        if(this.enable_adddealer){
            // When the form UI is built, this hides the distributor row if the stored store type
            // is already "经销商". It covers editing an existing store, where the picker-result
            // listener has not fired yet.
            form.setCustomUIListener(new FormActivity.ICustomUI(){
                private static final long serialVersionUID = -4655349410412236562L;

                @Override
                public void customUI(FormActivity activity, FormView formView, HashMap<String, String> valueMap,
                                     Map<String, String> contentMap) {
                    SelectRow storeProperty = (SelectRow) formView.getRow("property_guid");
                    if(storeProperty!=null){
                        if("经销商".equals(storeProperty.getContent())){
                            formView.setRowVisible("distributor_guid",false);
                        }
                    }
                }
            });
        }
        return form;
    }

    @Override
    public int getVerson() {
        // A fixed form version number returned to the form framework.
        return 6;
    }

    /**
     * Exposes the dealer-list flag for a given instance. The value reflects the most recent
     * createForm call on that instance.
     */
    public static boolean isUseCommondealer(MzjyEditStoreFormCreator self){
        return self.use_commondealer;
    }
}
