/*
 * Builds the single-section form for collecting a new store-type terminal. createForm sets the
 * form-level flags, the names of the before and after hooks, the model, the table and the version
 * code, then takes its sections from getLocSection. getLocSection returns a one-element list. That
 * list's section holds a location row and then photo, name, type and hidden rows. The hidden rows
 * carry values the user never edits: a generated code, the fixed category STORE, and the creator
 * id taken from the shared key userGuid.
 */
package com.lorsavio.brivolio.formcreator;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TerminalcollectionCreator implements ICreateForm {

	private static final long serialVersionUID = 3792802031529059106L;

	/**
	 * Rows appear in the order of the addRowInfo calls, not the order they are constructed in:
	 * location first, then photo, name, type, code, category and creator.
	 */
	private List<SectionInfo> getLocSection(String url){
        List<SectionInfo> list = new ArrayList<SectionInfo>();

        SectionInfo section = new SectionInfo();
        LocateViewRowInfo rowInfo = new LocateViewRowInfo();
        rowInfo.setKey("");
        // The location result is split across several keys (latitude, longitude, province,
        // address) instead of being stored under one key.
        rowInfo.setLatKey("lat");
        rowInfo.setLngKey("lon");
        rowInfo.setProvinceKey("province");
        rowInfo.setAddrKey("address");


        // Required together with auto-locate means locating starts on its own, and the form cannot
        // be submitted while no position has been found; the message tells the user to check the
        // network or location permission.
        rowInfo.setRequired(true);
        rowInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
        rowInfo.setAutoLocate(true);
        rowInfo.setNeedDetailAddr(true);

        section.addRowInfo(rowInfo);

		AbstractRowInfo textRow = new TextEditRowInfo();
        textRow.setEmptyMsg("请输入终端门店名称！");
        textRow.setRequired(true);
        textRow.setHint("请输入终端门店名称");
        textRow.setKey("name");
        textRow.setLabel("终端门店名称:");

        // EditLength with "<=" and value "20" caps the name length: a 20-character name passes,
        // and a 21-character name fails with this message.
        ValidateInfo nameValidator = new ValidateInfo();
        nameValidator.setMessage("终端门店名称长度不能大于20！");
        nameValidator.setType(ValidateType.EditLength);
        nameValidator.setValue("20");
        nameValidator.setOperation("<=");
        textRow.addValidateInfo(nameValidator);

        SelectViewRowInfo sModelRow = new SelectViewRowInfo();
        sModelRow.setRequired(true);
        sModelRow.setEmptyMsg("请选择终端门店类型！");
        sModelRow.setKey("property_guid");
        sModelRow.setHint("请选择终端门店类型");
        sModelRow.setLabel("终端门店类型:");
        sModelRow.setIdKey("guid");
        sModelRow.setSearchHint("请输入类型名称");
        sModelRow.setTitle("终端门店类型");
        sModelRow.setNameKey("name");
        // The options come from store_property, filtered by this condition. The selected row's
        // guid is saved under property_guid, and its name column is what the user sees.
        sModelRow.setCondition("client_category='STORE'");
        sModelRow.setTableName("store_property");

        HiddenFormRowInfo txtRow = new HiddenFormRowInfo();
        txtRow.setEmptyMsg("请输入门店编码！");
        txtRow.setRequired(true);
        txtRow.setKey("code");
        // The UUID is generated while the section is being built, so each createForm call gets a
        // new code. The row is required but hidden, so the user cannot change it.
        txtRow.setValue(StringUtils.generateUuid());

        HiddenFormRowInfo clientCategoryRow = new HiddenFormRowInfo();
        clientCategoryRow.setRequired(true);
        clientCategoryRow.setKey("client_category");
        // Fixing client_category to STORE matches the condition on the type list above, so a saved
        // record's category agrees with the types it could choose from.
        clientCategoryRow.setValue("STORE");


    /*****************现场拍摄—门头照片****************/
        PhotoTakeRowInfo photoRow = new PhotoTakeRowInfo();
        photoRow.setRequired(true);
        photoRow.setKey("image");// 照片名称
        photoRow.setEmptyMsg("请拍摄门头照");
        photoRow.setLabel("拍摄门头照");
        // At most one storefront photo can be attached.
        photoRow.setMaxPicCount(1);
        photoRow.setShowSegment(true);

        HiddenFormRowInfo row7= new HiddenFormRowInfo();
         // No value is set directly; the creator id is filled from the shared userGuid value.
         row7.setSharedKey("userGuid");
        row7.setKey("creator_id");

        section.addRowInfo(photoRow);
        section.addRowInfo(textRow);
        section.addRowInfo(sModelRow);
        section.addRowInfo(txtRow);
        section.addRowInfo(clientCategoryRow);
        section.addRowInfo(row7);

        list.add(section);

        return list;
	}
    @Override
    public Form createForm(String paramString) {
         Form form = new Form();  //建立一个form对象
         form.setDraftsAble(false); //不暂存到草稿箱
         form.setCaching(false); //不缓存
         form.setTitle("终端门店采集");// 设置标题
         JSONArray onCreatedBefore = new JSONArray();
         onCreatedBefore.add("store_emp");//前置store_emp
         form.setBefore(onCreatedBefore);

         JSONArray onCreatedAfter = new JSONArray();
         onCreatedAfter.add("store_auto_code");//后置store_auto_code
         form.setAfter(onCreatedAfter);
 
         form.setRightBtnText("提交");
         form.setModelCode("sfa_store");
         form.setSectionInfoList(getLocSection("sections,json"));
         form.setTablename("store_info");
         form.setVersionCode("wangg_get_store_info_inc");
         // The verification form also uses type 0, while the store edit form uses type 1.
         form.setType(0);
         return form;
    }
    
 

    @Override
    public int getVerson() { //返回表单版本号
        return 52 ;

    }
}
