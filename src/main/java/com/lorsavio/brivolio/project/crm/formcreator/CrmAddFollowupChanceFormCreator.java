/*
 * Builds the definition of a single-section form for recording a business follow-up on a chance,
 * submitted under cloud code "crm_biz_activity". Picking a chance returns its detail, and this
 * form copies the chance's customer id from that detail into a hidden "cust_guid" row. It can also
 * preset both rows from launch extras. The hidden row gets a value only through one of these two
 * paths.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormRow;

/**
 * 新建商务跟进form
 */
public class CrmAddFollowupChanceFormCreator implements ICreateForm, Serializable {
    /**
     * A fixed serial id for serializing the creator.
     */
    private static final long serialVersionUID = -4515281554667488426L;

    /**
     * Returns one section. The chance row comes first because its result listener writes into the
     * hidden "cust_guid" row added right after it.
     */
    private List<SectionInfo> initSections(){
        List<SectionInfo> sectionList = new ArrayList<>();

        SectionInfo sectionBase = new SectionInfo();
        sectionList.add(sectionBase);

        SelectViewRowInfo chanceSelectRow = new SelectViewRowInfo();
        chanceSelectRow.setEmptyMsg("请选择商机");
        chanceSelectRow.setRequired(true);
        chanceSelectRow.setKey("chance_guid");
        chanceSelectRow.setLabel("商机名称");
        chanceSelectRow.setIdKey("guid");
        chanceSelectRow.setNameKey("ch_title");
        // Asks the picker to return the full record. The result listener below reads that record
        // from the "RESULT_DATA" extra.
        chanceSelectRow.setGetDetail(true);
        chanceSelectRow.setCloudModel("71657C425D6B93A8E050840A06391BFA");
        // With a null result intent, for example when nothing was picked, the row is left
        // unchanged. Otherwise the row's value, shown text and initial value are set from the
        // "infoid" and "infoname" extras. If the detail JSON parses to a map, its "cust_guid"
        // entry is copied into the hidden customer row.
        chanceSelectRow.setActivityResultListner(new Row.OnFormActivityResultListner() {
            private static final long serialVersionUID = 7391098871083422375L;

            @Override
            public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, FormRow row, FormView formView) {
                if(data != null){
                    String id = data.getStringExtra("infoid");
                    String name = data.getStringExtra("infoname");
                    Map detail = JsonUtils.parseJsonMap(data.getStringExtra("RESULT_DATA"));
                    row.setValue(id);
                    row.setContent(name);
                    row.setInitialValue(id);
                    if(detail != null){
                        formView.setRowValue("cust_guid", (String)detail.get("cust_guid"));
                    }
                }
            }
        });
        sectionBase.addRowInfo(chanceSelectRow);

        // A hidden row with no shared key or default. Its value comes only from the chance result
        // listener or from the "customId" extra.
        AbstractRowInfo custRow = new HiddenFormRowInfo();
        custRow.setKey("cust_guid");
        sectionBase.addRowInfo(custRow);

        AbstractRowInfo titleRow = new TextEditRowInfo();
        titleRow.setEmptyMsg("请填写标题");
        titleRow.setRequired(true);
        titleRow.setKey("act_title");
        titleRow.setLabel("标题");
        sectionBase.addRowInfo(titleRow);

        ExpandSelectViewRowInfo typeRow = new ExpandSelectViewRowInfo();
        typeRow.setEmptyMsg("请选择工作类型");
        typeRow.setRequired(true);
        typeRow.setKey("act_type");
        typeRow.setLabel("工作类型");
        typeRow.setDictCode("商务工作类型");
        sectionBase.addRowInfo(typeRow);

        // The remark row is required here, unlike in the other forms. Its empty message asks for a
        // work description.
        AbstractRowInfo remarkRow = new RemarkViewRowInfo();
        remarkRow.setEmptyMsg("请填写工作描述");
        remarkRow.setRequired(true);
        remarkRow.setKey("act_remark");
        remarkRow.setLabel("备注");
        sectionBase.addRowInfo(remarkRow);

        AbstractRowInfo imageRow = new PhotoTakeRowInfo();
        imageRow.setKey("act_imgs");
        sectionBase.addRowInfo(imageRow);

        // The creator id is taken from the shared key "userGuid" and submitted without being
        // shown.
        HiddenFormRowInfo creatorRow = new HiddenFormRowInfo();
        creatorRow.setSharedKey("userGuid");
        creatorRow.setKey("creator_id");
        sectionBase.addRowInfo(creatorRow);

        return sectionList;
    }

    /**
     * formCode is not read. Every call returns a newly built form with the same settings plus the
     * custom UI listener.
     */
    @Override
    public Form createForm(String formCode) {
        Form form = new Form();
        form.setTitle("商务跟进");
        form.setRightBtnText("确定");
        form.setCloudCode("crm_biz_activity");
        form.setSectionInfoList(initSections());
        form.setType(0);

        //设置UI自定义监听器
        form.setCustomUIListener(new FormActivity.ICustomUI() {
            private static final long serialVersionUID = 4496509258952439416L;
            @Override
            public void customUI(FormActivity formActivity, FormView formView, HashMap<String, String> extras, Map<String, String> initData) {
                //处理选项扩展数据
                if (extras != null && !extras.isEmpty()) {
                    String cArg1 = extras.get("chanceId");
                    String cArg2 = extras.get("chanceName");
                    FormRow chanceRow = formView.getRow("chance_guid");
                    chanceRow.setValue(cArg1);
                    FormSelectView selView = ((FormSelectView) chanceRow.getView());
                    selView.setContent(cArg2);
                    selView.setOnClickListener(null);
                    String cid = extras.get("customId");
                    FormRow custRow = formView.getRow("cust_guid");
                    custRow.setValue(cid);
                }
            }
        });

        return form;
    }

    @Override
    public int getVerson() {
        return 1;
    }
}
