/*
 * Builds the definition of a single-section form for creating a contract, submitted under cloud
 * code "crm_contract". Rows are tied together by their string keys. The chance row's click handler
 * reads the chosen "cust_guid" and opens a chance picker filtered to that customer. The source
 * row's selection listener shows or hides the partner row and turns its submission on or off. When
 * the UI is set up, the custom UI listener fills in and locks the customer and chance rows from
 * the launch extras. It then applies the same partner rule to whatever source value the form
 * already holds.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import android.content.Context;
import android.text.InputType;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.row.ExpandRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormRow;

/**
 * 新建合同form
 */
public class CrmAddContractFormCreator implements ICreateForm, Serializable {
    /**
     * A fixed serial id lets a serialized creator still be read after this class is rebuilt,
     * provided its fields stay compatible.
     */
    private static final long serialVersionUID = 3591596032153295928L;

    /**
     * Returns a list holding one section and adds every row to it in display order. The keys set
     * here are what the listeners and the custom UI look up by name, so renaming a key means
     * changing those string lookups as well.
     */
    private List<SectionInfo> initSections(){
        List<SectionInfo> sectionList = new ArrayList<>();

        SectionInfo sectionBase = new SectionInfo();
        sectionList.add(sectionBase);

        SelectViewRowInfo customSelectRow = new SelectViewRowInfo();
        customSelectRow.setEmptyMsg("请选择客户");
        customSelectRow.setRequired(true);
        customSelectRow.setKey("cust_guid");
        customSelectRow.setLabel("客户名称");
        customSelectRow.setIdKey("guid");
        customSelectRow.setNameKey("cust_name");
        customSelectRow.setCloudModel("716AA19DF13C26CDE050840A06392AC8");
        // Limits the customer picker to records whose "emp_guid" equals the value stored under the
        // shared key "userGuid". The creator row at the end of the form reads the same shared key.
        QueryCnd cnd = new QueryCnd();
        cnd.setCode("emp_guid");
        cnd.setOp("=");
        cnd.setSharedKey("userGuid");
        customSelectRow.addCondition(cnd);
        sectionBase.addRowInfo(customSelectRow);

        SelectViewRowInfo chanceSelectRow = new SelectViewRowInfo();
        chanceSelectRow.setEmptyMsg("请选择商机");
        chanceSelectRow.setRequired(true);
        chanceSelectRow.setKey("chance_guid");
        chanceSelectRow.setLabel("商机名称");
        chanceSelectRow.setIdKey("guid");
        chanceSelectRow.setNameKey("ch_title");
        chanceSelectRow.setCloudModel("71657C425D6B93A8E050840A06391BFA");
        sectionBase.addRowInfo(chanceSelectRow);
        // Replaces the default picker launch. No customer means no chance can be picked, because a
        // null "cust_guid" value only shows an error toast and returns.
        chanceSelectRow.setItemClickListner(new Row.OnFormItemClickListner() {
            private static final long serialVersionUID = 1886920300268989614L;

            @Override
            public void onClick(Context context, FormRow row, FormView formView) {
                String custGuid = formView.getRowValue("cust_guid");
                if (custGuid == null) {
                    CommonTools.showErrorToast(context, "请选择客户");
                    return;
                }
                // Queries the same cloud model that the row declares, filtered so "cust_guid"
                // equals the chosen customer. The "guid" and "ch_title" keys passed to startSelect
                // match the row's id and name keys. Passing row.getId() lets the picker's result
                // find its way back to this row.
                QueryCnd queryCnd = new QueryCnd();
                queryCnd.setCode("cust_guid");
                queryCnd.setOp("=");
                queryCnd.setValue(custGuid);
                QueryInfo queryInfo = new QueryInfo.Builder("71657C425D6B93A8E050840A06391BFA").addCondition(queryCnd).build();
                SelectInfoActivity.startSelect(context, queryInfo, "guid", "ch_title", row.getId(), null);
            }
        });

        ExpandSelectViewRowInfo sourceSelectRow = new ExpandSelectViewRowInfo();
        sourceSelectRow.setEmptyMsg("请选择商机来源");
        sourceSelectRow.setRequired(true);
        sourceSelectRow.setKey("cont_ch_source");
        sourceSelectRow.setDictCode("商机来源");
        sourceSelectRow.setLabel("商机来源");
        sectionBase.addRowInfo(sourceSelectRow);
        // When the user picks "自建", the partner row is hidden and left out of the submission. Any
        // other item shows the row and submits it again. The custom UI listener below repeats this
        // rule at setup.
        sourceSelectRow.setSelectedListner(new ExpandRow.OnSelectedListner() {
            private static final long serialVersionUID = 2310925188882519282L;

            @Override
            public void onSelected(Context context, String item, FormRow row, FormView formView) {
                if("自建".equals(item)){
                    formView.setRowCanSubmit("cont_partner_guid", false);
                    formView.setRowVisible("cont_partner_guid", false);
                }
                else{
                    formView.setRowCanSubmit("cont_partner_guid", true);
                    formView.setRowVisible("cont_partner_guid", true);
                }
            }
        });

        SelectViewRowInfo partnerSelectRow = new SelectViewRowInfo();
        partnerSelectRow.setEmptyMsg("请选择合作伙伴");
        partnerSelectRow.setRequired(true);
        partnerSelectRow.setKey("cont_partner_guid");
        partnerSelectRow.setLabel("合作伙伴");
        partnerSelectRow.setIdKey("guid");
        partnerSelectRow.setNameKey("name");
        // The partner row starts hidden. Only the source listener or the setup code in createForm
        // can show it.
        partnerSelectRow.setDefaultHidden(true);
        partnerSelectRow.setCloudModel("71C9FB585A1DFBBBE050840A06397A79");
        sectionBase.addRowInfo(partnerSelectRow);

        AbstractRowInfo linkRow = new TextEditRowInfo();
        linkRow.setEmptyMsg("请填写客户合同联系人");
        linkRow.setRequired(true);
        linkRow.setKey("cont_linkman");
        linkRow.setLabel("客户合同联系人");
        sectionBase.addRowInfo(linkRow);

        AbstractRowInfo titleRow = new TextEditRowInfo();
        titleRow.setEmptyMsg("请填写合同标题");
        titleRow.setRequired(true);
        titleRow.setKey("name");
        titleRow.setLabel("合同标题");
        sectionBase.addRowInfo(titleRow);

        AbstractRowInfo numRow = new TextEditRowInfo();
        numRow.setEmptyMsg("请填写合同编号");
        numRow.setRequired(true);
        numRow.setKey("code");
        numRow.setLabel("合同编号");
        sectionBase.addRowInfo(numRow);

        AbstractRowInfo signTimeRow = new DatePickerRowInfo();
        signTimeRow.setEmptyMsg("请选择签署日期");
        signTimeRow.setRequired(true);
        signTimeRow.setKey("cont_sign_date");
        signTimeRow.setLabel("签署日期");
        sectionBase.addRowInfo(signTimeRow);

        AbstractRowInfo startTimeRow = new DatePickerRowInfo();
        startTimeRow.setEmptyMsg("请选择开始日期");
        startTimeRow.setRequired(true);
        startTimeRow.setKey("cont_start_date");
        startTimeRow.setLabel("开始日期");
        sectionBase.addRowInfo(startTimeRow);

        AbstractRowInfo endTimeRow = new DatePickerRowInfo();
        endTimeRow.setEmptyMsg("请选择截止日期");
        endTimeRow.setRequired(true);
        endTimeRow.setKey("cont_end_date");
        endTimeRow.setLabel("截止日期");
        sectionBase.addRowInfo(endTimeRow);

        TextEditRowInfo amountRow = new TextEditRowInfo();
        amountRow.setEmptyMsg("请填写合同金额");
        // Number class with the decimal flag, so the keyboard accepts a fractional amount such as
        // 1234.50.
        amountRow.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountRow.setRequired(true);
        amountRow.setKey("cont_amount");
        amountRow.setLabel("合同金额(元)");
        sectionBase.addRowInfo(amountRow);

        // This row and the plan row below never call setRequired(true), so they carry no
        // empty-field message.
        AbstractRowInfo payRow = new DatePickerRowInfo();
        payRow.setKey("cont_receive_payment");
        payRow.setLabel("预计全部回款日期");
        sectionBase.addRowInfo(payRow);

        AbstractRowInfo planRow = new TextEditRowInfo();
        planRow.setKey("cont_plan");
        planRow.setLabel("回款计划");
        sectionBase.addRowInfo(planRow);

        AbstractRowInfo remarkRow = new RemarkViewRowInfo();
        remarkRow.setRequired(false);
        remarkRow.setKey("cont_remark");
        remarkRow.setLabel("备注");
        sectionBase.addRowInfo(remarkRow);

        // The photo row is not required and is the only row given no label.
        AbstractRowInfo imgRow = new PhotoTakeRowInfo();
        imgRow.setRequired(false);
        imgRow.setKey("cont_imgs");
        sectionBase.addRowInfo(imgRow);

        // A hidden row that submits the current user's id from the shared key "userGuid" as
        // "creator_id", without the user seeing or editing it.
        HiddenFormRowInfo creatorRow = new HiddenFormRowInfo();
        creatorRow.setKey("creator_id");
        creatorRow.setSharedKey("userGuid");
        sectionBase.addRowInfo(creatorRow);

        return sectionList;
    }

    /**
     * formCode is not read. Every call returns a newly built form with the same title, button
     * text, cloud code, sections and type 0.
     */
    @Override
    public Form createForm(String formCode) {
        Form form = new Form();
        form.setTitle("合同");
        form.setRightBtnText("确定");
        form.setCloudCode("crm_contract");
        form.setSectionInfoList(initSections());
        form.setType(0);

        //设置UI自定义监听器
        form.setCustomUIListener(new FormActivity.ICustomUI() {
            private static final long serialVersionUID = 22677977249255058L;

            @Override
            public void customUI(FormActivity formActivity, FormView formView, HashMap<String, String> extras, Map<String, String> initData) {
                //处理选项扩展数据
                if (extras != null) {
                    String chArg1 = extras.get("customId");
                    String chArg2 = extras.get("customName");
                    // Given a "customId" extra, the customer row takes that id as its value and
                    // the "customName" extra as its shown text. Its click listener is then cleared
                    // so the user cannot change the preset customer.
                    if (chArg1 != null) {
                        FormRow custRow = formView.getRow("cust_guid");
                        custRow.setValue(chArg1);
                        FormSelectView selView = ((FormSelectView) custRow.getView());
                        selView.setContent(chArg2);
                        selView.setOnClickListener(null);
                    }
                    String cArg1 = extras.get("chanceId");
                    String cArg2 = extras.get("chanceName");
                    // This follows the same pattern as the customer block: the "chanceId" and
                    // "chanceName" extras preset the chance row and lock it.
                    if (cArg1 != null) {
                        FormRow chanceRow = formView.getRow("chance_guid");
                        chanceRow.setValue(cArg1);
                        FormSelectView selView = ((FormSelectView) chanceRow.getView());
                        selView.setContent(cArg2);
                        selView.setOnClickListener(null);
                    }
                }
                // The source listener reacts only to a selection, so the partner rule is applied
                // again here to whatever value the source row holds at setup. For example, a null
                // value is not equal to "自建", so the partner row is shown and submitted.
                String source = formView.getRowValue("cont_ch_source");
                if("自建".equals(source)){
                    formView.setRowCanSubmit("cont_partner_guid", false);
                    formView.setRowVisible("cont_partner_guid", false);
                }
                else{
                    formView.setRowCanSubmit("cont_partner_guid", true);
                    formView.setRowVisible("cont_partner_guid", true);
                }

            }
        });

        return form;
    }

    /**
     * A constant version number for this form definition.
     */
    @Override
    public int getVerson() {
        return 1;
    }
}
