/*
 * Builds the store-collection form definition. createForm first reads the mobile_store_properties
 * JSON into three flags, then calls getLocSection, which uses those flags to decide which rows to
 * add. The flags must therefore be set before getLocSection runs. The distributor row opens either
 * the common dealer list or MzjyVendorSelectActivity. When dealer addition is enabled, the
 * distributor row starts hidden, and the store-type result listener shows or hides it. The same
 * properties also decide whether store assignment runs as the before action store_emp or the after
 * action store_alloc_by_region.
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
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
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

import form.FormRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MzjyAddStoreFormCreator implements ICreateForm {
    private static final long serialVersionUID = -1124176266643663569L;

    /**
     * Nothing in this class changes it. So the manual store code row is never added and the config
     * code is always mdcj.
     */
    private boolean autoStoreCode=true;
    /**
     * This and the next two flags are set only by createForm. They stay false when the properties
     * JSON is absent.
     */
    private boolean level_configurable = false;
    private boolean use_commondealer = false;
    private boolean enable_adddealer = false;

    private List<SectionInfo> getLocSection() {
        List<SectionInfo> sectionList = new ArrayList<SectionInfo>();
        SectionInfo mainSection = new SectionInfo();
        sectionList.add(mainSection);
        AbstractRowInfo rowInfo = null;

        rowInfo = new LocateViewRowInfo();
        // The row's own key is left empty; its values go out under the lat, lon, address and
        // geohash keys set below.
        rowInfo.setKey("");
        ((LocateViewRowInfo) rowInfo).setLatKey("lat");
        ((LocateViewRowInfo) rowInfo).setLngKey("lon");
        ((LocateViewRowInfo) rowInfo).setAddrKey("address");
        ((LocateViewRowInfo) rowInfo).setProvinceKey("true");
        ((LocateViewRowInfo) rowInfo).setRequired(true);
        ((LocateViewRowInfo) rowInfo).setEmptyMsg("定位失败，请检查网络状态或定位权限");
        ((LocateViewRowInfo) rowInfo).setAutoLocate(true);
        ((LocateViewRowInfo) rowInfo).setShowMap(true);
        ((LocateViewRowInfo) rowInfo).setInsertGeohashKey("geohash");
        mainSection.addRowInfo(rowInfo);

        rowInfo = new PhotoTakeRowInfo();
        rowInfo.setRequired(false);
        rowInfo.setKey("image");
        rowInfo.setLabel("门店照片");
        ((PhotoTakeRowInfo) rowInfo).setMaxPicCount(1);
        ((PhotoTakeRowInfo) rowInfo).setShowSegment(true);
        mainSection.addRowInfo(rowInfo);

        rowInfo = new TextEditRowInfo();
        rowInfo.setEmptyMsg("请输入门店名称！");
        rowInfo.setRequired(true);
        rowInfo.setHint("请输入门店名称");
        rowInfo.setKey("name");
        rowInfo.setLabel("门店名称:");
        ValidateInfo vi =new ValidateInfo();
        vi.setMessage("门店名称长度不能大于20！");
        vi.setType(ValidateType.EditLength);
        // The limit is passed as the string "20" with "<=": a 20-character name passes and a
        // 21-character name fails.
        vi.setValue("20");
        vi.setOperation("<=");
        ((TextEditRowInfo) rowInfo).addValidateInfo(vi);
        mainSection.addRowInfo(rowInfo);

        // Only reached if autoStoreCode is false, and the code row then carries a 12-character
        // limit.
        if (!autoStoreCode){
            rowInfo = new TextEditRowInfo();
            rowInfo.setEmptyMsg("请输入门店编码！");
            rowInfo.setRequired(true);
            rowInfo.setKey("code");
            rowInfo.setLabel("门店编码:");
            rowInfo.setHint("请输入门店编码");

            vi =new ValidateInfo();
            vi.setMessage("门店编码长度不能大于12！");
            vi.setType(ValidateType.EditLength);
            vi.setValue("12");
            vi.setOperation("<=");
            ((TextEditRowInfo) rowInfo).addValidateInfo(vi);
            mainSection.addRowInfo(rowInfo);
        }


        rowInfo = new SelectViewRowInfo();
        ((SelectViewRowInfo) rowInfo).setShowFirstData(!enable_adddealer);
        ((SelectViewRowInfo) rowInfo).setShowLastData(true);
        rowInfo.setRequired(true);
        rowInfo.setEmptyMsg("请选择门店类型！");
        rowInfo.setKey("property_guid");
        rowInfo.setHint("请选择门店类型");
        rowInfo.setLabel("门店类型:");
        ((SelectViewRowInfo) rowInfo).setIdKey("guid");
        ((SelectViewRowInfo) rowInfo).setSearchHint("请输入类型名称");
        ((SelectViewRowInfo) rowInfo).setTitle("门店类型");
        ((SelectViewRowInfo) rowInfo).setNameKey("name");
        ((SelectViewRowInfo) rowInfo).setTableName("store_property");
        mainSection.addRowInfo(rowInfo);

        /**
         * 门店类型选择了经销商时，隐藏经销商选择项
         */
        if (enable_adddealer) {
            ((SelectViewRowInfo) rowInfo).setActivityResultListner(new Row.OnFormActivityResultListner() {
                private static final long serialVersionUID = -6343189356690197820L;

                @Override
                public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, FormRow row, FormView form) {
                    // A cancelled pick with no data leaves both this row and the distributor row
                    // unchanged.
                    if (data != null) {
                        String guid = data.getStringExtra("infoid");
                        String text = data.getStringExtra("infoname");
                        // Value and initial value both take the guid, while the visible content
                        // takes the returned name.
                        row.setValue(guid);
                        row.setContent(text);
                        row.setInitialValue(guid);

                        SelectRow dealerTR = (SelectRow)form.getRow("distributor_guid");
                        // The test uses the shown name, not the guid, so renaming that type in
                        // store_property would stop the toggle from firing.
                        if ("经销商".equals(text)){
                            if (dealerTR!=null){
                                // The hidden row is also cleared and made optional, because it is
                                // required and could not otherwise be filled or submitted.
                                dealerTR.setValue(null);
                                dealerTR.getView().setVisibility(View.GONE);
                                dealerTR.setRequired2(false);
                            }
                        }else {
                            if (dealerTR!=null){
                                // Showing the row again restores its requirement, so switching
                                // from the dealer type back to any other type makes a distributor
                                // mandatory again.
                                dealerTR.getView().setVisibility(View.VISIBLE);
                                dealerTR.setRequired2(true);
                            }
                        }
                    }
                }
            });
        }


        // When true, the level options come from the hgjt_storelevel_info table; otherwise a fixed
        // A to D list is used and not synced.
        if (level_configurable){
            rowInfo = new ExpandSelectViewRowInfo();
            ((ExpandSelectViewRowInfo) rowInfo).setSyncToDb(true);
            ((ExpandSelectViewRowInfo) rowInfo).setShowFirstData(false);
            rowInfo.setRequired(true);
            rowInfo.setEmptyMsg("请选择门店级别！");
            rowInfo.setKey("store_level");
            rowInfo.setHint("请选择门店级别");
            rowInfo.setLabel("门店级别:");
            ((ExpandSelectViewRowInfo) rowInfo).setTitle("门店级别");
            ((ExpandSelectViewRowInfo) rowInfo).setTableName("hgjt_storelevel_info");
            mainSection.addRowInfo(rowInfo);
        }else{
            rowInfo = new ExpandSelectViewRowInfo();
            ((ExpandSelectViewRowInfo) rowInfo).setSyncToDb(false);
            ((ExpandSelectViewRowInfo) rowInfo).setShowFirstData(false);
            rowInfo.setRequired(true);
            rowInfo.setEmptyMsg("请选择门店级别！");
            rowInfo.setKey("store_level");
            rowInfo.setHint("请选择门店级别");
            rowInfo.setLabel("门店级别:");
            ((ExpandSelectViewRowInfo) rowInfo).setTitle("门店级别");
            ((ExpandSelectViewRowInfo) rowInfo).addData("A");
            ((ExpandSelectViewRowInfo) rowInfo).addData("B");
            ((ExpandSelectViewRowInfo) rowInfo).addData("C");
            ((ExpandSelectViewRowInfo) rowInfo).addData("D");
            mainSection.addRowInfo(rowInfo);
        }

        rowInfo = new ExpandSelectViewRowInfo();
        ((ExpandSelectViewRowInfo) rowInfo).setSyncToDb(false);
        ((ExpandSelectViewRowInfo) rowInfo).setShowFirstData(false);
        rowInfo.setRequired(true);
        rowInfo.setEmptyMsg("请选择是否合作！");
        // The yes/no cooperation answer is stored in the generic prop_str_1 column.
        rowInfo.setKey("prop_str_1");
        rowInfo.setHint("请选择是否合作");
        rowInfo.setLabel("是否合作:");
        ((ExpandSelectViewRowInfo) rowInfo).setTitle("是否合作");
        ((ExpandSelectViewRowInfo) rowInfo).addData("是");
        ((ExpandSelectViewRowInfo) rowInfo).addData("否");
        mainSection.addRowInfo(rowInfo);

        rowInfo = new SelectViewRowInfo();
        ((SelectViewRowInfo) rowInfo).setSyncToDb(false);
        ((SelectViewRowInfo) rowInfo).setShowLastData(true);
        rowInfo.setRequired(true);
        rowInfo.setEmptyMsg("请选择经销商信息！");
        rowInfo.setKey("distributor_guid");
        rowInfo.setLabel("所属经销商");
        ((SelectViewRowInfo) rowInfo).setSearchHint("请输入经销商名称");
        ((SelectViewRowInfo) rowInfo).setIdKey("guid");
        rowInfo.setHint("请选择经销商信息");
        ((SelectViewRowInfo) rowInfo).setTitle("经销商");
        ((SelectViewRowInfo) rowInfo).setNameKey("name");
        // With the common dealer list no table is set; the options come only from the click
        // handler below.
        if (!use_commondealer){
            ((SelectViewRowInfo) rowInfo).setTableName("mzjy_vendors_info");
        }
        mainSection.addRowInfo(rowInfo);

        //若通用经销商，自定义弹出选择页面
        ((SelectViewRowInfo) rowInfo).setItemClickListner(new Row.OnFormItemClickListner() {
            private static final long serialVersionUID = 7301112228933268226L;
            @Override
            public void onClick(Context context, FormRow row, FormView form) {
                // The row id serves as the request code, so the result comes back under this row's
                // id.
                if (use_commondealer){
                    CommonDealerListActivity.gotoAction((Activity) context, row.getId());
                    return;
                }

                // No extras are added, so the vendor screen falls back to showing its type filter.
                Intent intent = new Intent(context, MzjyVendorSelectActivity.class);
                ((Activity)context).startActivityForResult(intent, row.getId());
            }
        });

        rowInfo = new TreeSelectViewRowInfo();
        ((TreeSelectViewRowInfo) rowInfo).setShowLastData(true);
        rowInfo.setKey("channel_guid");
        rowInfo.setLabel("所属渠道:");
        rowInfo.setHint("请选择渠道类型");
        rowInfo.setEmptyMsg("请选择所属渠道！");
        ((TreeSelectViewRowInfo) rowInfo).setIdKey("guid");
        ((TreeSelectViewRowInfo) rowInfo).setTitle("渠道");
        rowInfo.setRequired(true);
        ((TreeSelectViewRowInfo) rowInfo).setSearchHint("请输入渠道名称");
        ((TreeSelectViewRowInfo) rowInfo).setNameKey("name");
        ((TreeSelectViewRowInfo) rowInfo).setTableName("channel_type");
        mainSection.addRowInfo(rowInfo);

        rowInfo = new TreeSelectViewRowInfo();
        ((TreeSelectViewRowInfo) rowInfo).setShowLastData(true);
        rowInfo.setRequired(true);
        rowInfo.setEmptyMsg("请选择区域信息！");
        rowInfo.setKey("region_guid");
        rowInfo.setLabel("所属区域");
        ((TreeSelectViewRowInfo) rowInfo).setSearchHint("请输入区域名称");
        ((TreeSelectViewRowInfo) rowInfo).setIdKey("guid");
        rowInfo.setHint("请选择区域信息");
        ((TreeSelectViewRowInfo) rowInfo).setParentIdKey("parent_guid");
        ((TreeSelectViewRowInfo) rowInfo).setTitle("区域");
        ((TreeSelectViewRowInfo) rowInfo).setNameKey("name");
        ((TreeSelectViewRowInfo) rowInfo).setAutoFirstParentId(true);
        ((TreeSelectViewRowInfo) rowInfo).setTableName("mzjy_region_info");
        mainSection.addRowInfo(rowInfo);

        // Display only: it is neither submitted nor synced, while its guid travels in the hidden
        // dept_guid row below.
        rowInfo=new TextViewRowInfo();
        rowInfo.setCanSubmit(false);
        rowInfo.setSyncToDb(false);
        rowInfo.setRequired(false);
        rowInfo.setKey("dept_name");
        rowInfo.setLabel("所属部门");
        mainSection.addRowInfo(rowInfo);

        rowInfo=new HiddenFormRowInfo();
        rowInfo.setKey("dept_guid");
        mainSection.addRowInfo(rowInfo);

        rowInfo = new TextEditRowInfo();
        rowInfo.setKey("master");
        rowInfo.setEmptyMsg("请填写店主名称！");
        rowInfo.setRequired(true);
        rowInfo.setLabel("门店店主:");
        rowInfo.setHint("请填写店主名称");
        vi =new ValidateInfo();
        vi.setMessage("店主名称长度不能大于20位！");
        vi.setType(ValidateType.EditLength);
        vi.setValue("20");
        vi.setOperation("<=");
        ((TextEditRowInfo) rowInfo).addValidateInfo(vi);
        mainSection.addRowInfo(rowInfo);

        rowInfo = new TextEditRowInfo();
        rowInfo.setRequired(true);
        rowInfo.setKey("contact");
        rowInfo.setEmptyMsg("请填写联系方式！");
        rowInfo.setHint("请填写联系方式");
        rowInfo.setLabel("联系方式:");
        mainSection.addRowInfo(rowInfo);

        rowInfo = new HiddenFormRowInfo();
        ((HiddenFormRowInfo) rowInfo).setSharedKey("userGuid");
        rowInfo.setKey("creator_id");
        mainSection.addRowInfo(rowInfo);

        // Extension fields are appended after every fixed row, so they appear at the end of the
        // section.
        MdcjAction.initExtendField(mainSection, true);
        return sectionList;
    }

    @Override
    public Form createForm(String s) {
        // If this is null, all three flags keep their false defaults and store_emp is used as the
        // before action.
        JSONObject storeProperties = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if (storeProperties!=null){
            // getBooleanValue yields false for a missing key, so an incomplete properties object
            // turns each missing option off.
            boolean levelCofig = storeProperties.getBooleanValue("level_configurable");
            level_configurable = levelCofig;

            //是否通用经销商
            use_commondealer = storeProperties.getBooleanValue("use_commondealer");
            //允许添加经销商
            enable_adddealer = storeProperties.getBooleanValue("enable_adddealer");
        }


        Form form = new Form();
        // autoStoreCode is always true here, so the form always gets config code mdcj.
        if (autoStoreCode){
            form.setConfigCode("mdcj");
        }else{
            form.setConfigCode("mdcj_storecode");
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

        // With store_alloc_by_region true, before stays empty and after holds
        // store_alloc_by_region. When it is false, or the properties are missing, before holds
        // store_emp and after stays null.
        JSONArray before_action = null;
        before_action = new JSONArray();
        JSONArray after_action = null;
        if (storeProperties!=null){
            boolean storeAllocByRegion = storeProperties.getBooleanValue("store_alloc_by_region");
            if (storeAllocByRegion){
                after_action = new JSONArray();
                after_action.add("store_alloc_by_region");
            }else{
                before_action.add("store_emp");
            }
        }else{
            before_action.add("store_emp");
        }
        form.setBefore(before_action);
        // setAfter is skipped when there is no after action, so the form keeps whatever it had by
        // default.
        if (after_action!=null){
            form.setAfter(after_action);
        }


        if(enable_adddealer){
            // The distributor row starts hidden. The store-type result listener shows it again
            // only after a type other than the dealer type is picked.
            form.setCustomUIListener(new FormActivity.ICustomUI() {
                private static final long serialVersionUID = -4655349410412236562L;
                @Override
                public void customUI(FormActivity activity, FormView form, HashMap<String, String> def_values, Map<String, String> changed_values) {
                    form.setRowVisible("distributor_guid", false);
                }
            });
        }

        return form;
    }

    @Override
    public int getVerson() {
        return 6;
    }
}
