/*
 * Builds the form for collecting a new distributor record in store_info. createForm sets the form
 * settings and the one-entry before and after lists, and takes a single section from
 * getLocSection. That section holds an auto-locating position row, a required one-photo row and a
 * name row limited to 20 characters. Two hidden rows set client_category to DEALER and fill
 * creator_id from the shared value userGuid.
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
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;

import java.util.ArrayList;
import java.util.List;

public class DistributorcollectionCreator implements ICreateForm {
    private static final long serialVersionUID = 2809525493426214763L;

    @Override
    public Form createForm(String formName) {
        Form form = new Form();
        form.setDraftsAble(false);
        form.setCaching(false);
        form.setTitle("经销商采集");
        JSONArray before=new JSONArray();
        before.add("store_emp");
        form.setBefore(before);
        JSONArray after=new JSONArray();
        after.add("distri_auto_code");
        form.setAfter(after);
        form.setRightBtnText("提交");
        form.setModelCode("sfa_store");
        // getLocSection ignores this string argument; its rows are built in code.
        form.setSectionInfoList(getLocSection("sections,json"));
        form.setTablename("store_info");
        form.setVersionCode("wangg_get_store_info_inc");
        // Type 0 here, where the store editing form uses 1.
        form.setType(0);
        return form;
    }



    /**
     * Creates all rows first and adds them at the end as location, photo, name, client category,
     * creator. The addRowInfo order is the row order, so move those calls to reorder rows.
     */
    private List<SectionInfo> getLocSection(String json) {
        List<SectionInfo> list = new ArrayList<SectionInfo>();
        SectionInfo sectionInfo = new SectionInfo();
        LocateViewRowInfo locationRowView = new LocateViewRowInfo();


        locationRowView.setKey("");
        locationRowView.setLatKey("lat");
        locationRowView.setLngKey("lon");
        locationRowView.setProvinceKey("province");
        locationRowView.setAddrKey("address");
        locationRowView.setRequired(true);
        locationRowView.setEmptyMsg("定位失败，请检查网络状态或定位权限");
        // Unlike the store editing form, this one locates automatically and asks for a detailed
        // address.
        locationRowView.setAutoLocate(true);
        locationRowView.setNeedDetailAddr(true);

        //editRow
        AbstractRowInfo distriNameRow = new TextEditRowInfo();
        distriNameRow.setEmptyMsg("请输入经销商名称！");
        distriNameRow.setRequired(true);
        distriNameRow.setHint("请输入经销商名称");
        distriNameRow.setKey("name");
        distriNameRow.setLabel("经销商名称:");
        ValidateInfo validateInfo = new ValidateInfo();
        validateInfo.setMessage("经销商名称长度不能大于20！");
        validateInfo.setType(ValidateType.EditLength);
        validateInfo.setValue("20");
        validateInfo.setOperation("<=");
        distriNameRow.addValidateInfo(validateInfo);

        // Hidden row that always carries the fixed value DEALER under client_category.
        HiddenFormRowInfo clientCategoryRow=new HiddenFormRowInfo();
        clientCategoryRow.setRequired(true);
        clientCategoryRow.setKey("client_category");
        clientCategoryRow.setValue("DEALER");

        PhotoTakeRowInfo photoTakeRow = new PhotoTakeRowInfo();
        // Required photo, and at most one picture; an empty row shows the door-photo message.
        photoTakeRow.setRequired(true);
        photoTakeRow.setEmptyMsg("请拍摄门头照");
        photoTakeRow.setKey("image");
        photoTakeRow.setMaxPicCount(1);
        photoTakeRow.setLabel("拍摄门头照");
        photoTakeRow.setShowSegment(true);

        // The value comes from the shared key userGuid rather than user input, and no required
        // flag is set.
        HiddenFormRowInfo creatorRow=new HiddenFormRowInfo();
        creatorRow.setSharedKey("userGuid");
        creatorRow.setKey("creator_id");
        sectionInfo.addRowInfo(locationRowView);
        sectionInfo.addRowInfo(photoTakeRow);
        sectionInfo.addRowInfo(distriNameRow);
        sectionInfo.addRowInfo(clientCategoryRow);
        sectionInfo.addRowInfo(creatorRow);


        list.add(sectionInfo);
        return list;
    }


    @Override
    public int getVerson() {
        return 53;
    }
}
