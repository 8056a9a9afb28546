/*
 * Builds the follow-up record form: pick a project, enter a title, two-level work type,
 * description and photos, with hidden customer, opportunity and creator ids submitted alongside.
 * initSections produces one section whose rows talk to each other through listeners. Choosing a
 * project copies the project's customer and opportunity ids into the hidden rows. Changing the
 * first-level type clears the second-level type. The second-level picker loads its options from
 * the current first-level value. createForm wraps the rows in a Form and, when the caller passes a
 * project, pre-fills it and locks the project row.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.link.ILink;
import com.lorsavio.lib.form.row.ExpandSelectViewRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.DictInfo;
import com.lorsavio.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormRow;
import listener.FormChangeListener;

public class CrmAddFollowupProjectFormCreator implements ICreateForm, Serializable {
    private static final long serialVersionUID = -7836440483305090255L;

    /**
     * Builds every row in display order inside a single section; hidden rows sit next to the
     * visible rows whose values they depend on.
     */
    private List<SectionInfo> initSections() {
        List<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
        SectionInfo sectionInfo = new SectionInfo();
        sectionInfoList.add(sectionInfo);

        SelectViewRowInfo projectNameRowinfo = new SelectViewRowInfo();
        projectNameRowinfo.setEmptyMsg("请选择项目");
        projectNameRowinfo.setRequired(true);
        projectNameRowinfo.setKey("pro_guid");
        projectNameRowinfo.setLabel("项目名称");
        // The row lists records from this cloud model, filtered by the two conditions below, and
        // uses the guid and name fields as the stored value and the shown text.
        projectNameRowinfo.setCloudModel("71A55FE1FED04C9BE050840A06392980");
        projectNameRowinfo.setIdKey("guid");
        projectNameRowinfo.setNameKey("name");
        projectNameRowinfo.setGetDetail(true);
        projectNameRowinfo.addCondition("pro_status", 1);
        projectNameRowinfo.addCondition("pro_compl_status", 0);
        sectionInfo.addRowInfo(projectNameRowinfo);
        // Runs for any returned result that carries an Intent; requestCode and resultCode are not
        // checked. Value and initial value are both set to the id, so the picked project counts as
        // the row's starting value.
        projectNameRowinfo.setActivityResultListner(new Row.OnFormActivityResultListner() {
            private static final long serialVersionUID = 153111309246386497L;
            @Override
            public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, FormRow row, FormView view) {
                if(data!=null){
                    //获得选择数据
                    String id = data.getStringExtra("infoid");
                    String name = data.getStringExtra("infoname");
                    // RESULT_DATA is a JSON map of the chosen project; if it parses to null, the
                    // hidden customer and opportunity rows keep their old values.
                    Map detailMap = JsonUtils.parseJsonMap(data.getStringExtra("RESULT_DATA"));
                    //设置数据
                    row.setValue(id);
                    row.setContent(name);
                    row.setInitialValue(id);
                    if (detailMap!=null){
                        // Fills the two hidden rows declared just below by key. The map values are
                        // cast to String, so they are expected as strings or null.
                        view.setRowValue("cust_guid", (String) detailMap.get("cust_guid"));
                        view.setRowValue("chance_guid", (String) detailMap.get("chance_guid"));
                    }
                }

            }
        });

        // Hidden rows have no input of their own; they are filled by the project result above or
        // by customUI in createForm.
        HiddenFormRowInfo custGuidRowInfo = new HiddenFormRowInfo();
        custGuidRowInfo.setKey("cust_guid");
        sectionInfo.addRowInfo(custGuidRowInfo);
        HiddenFormRowInfo chanceGuidRowInfo = new HiddenFormRowInfo();
        chanceGuidRowInfo.setKey("chance_guid");
        sectionInfo.addRowInfo(chanceGuidRowInfo);

        TextEditRowInfo actTitleRowinfo = new TextEditRowInfo();
        actTitleRowinfo.setEmptyMsg("请填写标题");
        actTitleRowinfo.setRequired(true);
        actTitleRowinfo.setKey("act_title");
        actTitleRowinfo.setLabel("标题");
        sectionInfo.addRowInfo(actTitleRowinfo);

        ExpandSelectViewRowInfo actType1RowInfo = new ExpandSelectViewRowInfo();
        actType1RowInfo.setEmptyMsg("请选择一级工作类型");
        actType1RowInfo.setRequired(true);
        actType1RowInfo.setKey("act_type_1");
        actType1RowInfo.setLabel("一级工作类型");
        actType1RowInfo.setDictCode("项目工作类型");
        // act_type_2's link handler reacts only to changes from the key act_type_1, which is this
        // row.
        actType1RowInfo.setLink(true);
        sectionInfo.addRowInfo(actType1RowInfo);

        ExpandSelectViewRowInfo actType2RowInfo = new ExpandSelectViewRowInfo();
        actType2RowInfo.setEmptyMsg("请选择二级工作类型");
        actType2RowInfo.setRequired(true);
        actType2RowInfo.setKey("act_type_2");
        actType2RowInfo.setLabel("二级工作类型");
        sectionInfo.addRowInfo(actType2RowInfo);
        // Only a change to a non-empty first-level value clears the second level. For example,
        // switching from type A to type B empties act_type_2, while clearing act_type_1 to ""
        // leaves act_type_2 as it was. The handler always returns null.
        actType2RowInfo.setLinkImp(new ILink() {
            private static final long serialVersionUID = 5579789940498672957L;

            @Override
            public String handleLinkMessage(FormRow formRow, FormChangeListener formChangeListener) {
                // 一级工作类型变更时清空二级工作类型
                if (formChangeListener != null && "act_type_1".equals(formChangeListener.getKey())) {
                    Object value = formChangeListener.getValue();
                    if (value != null && !TextUtils.isEmpty(value.toString())) {
                        formRow.setValue(null);
                        formRow.setContent("");
                    }
                }
                return null;
            }
        });
        // Options are not fixed by a dict code. They are fetched on every tap from the current
        // first-level value, so they always match what act_type_1 holds at that moment.
        actType2RowInfo.setItemClickListner(new Row.OnFormItemClickListner() {
            private static final long serialVersionUID = 2234088253359237297L;

            @Override
            public void onClick(Context context, FormRow formRow, FormView formView) {
                ExpandSelectViewRow row=(ExpandSelectViewRow)formRow;
                String act_1= formView.getRowValue("act_type_1");
                // Without a first-level value there is nothing to look up, so the dialog is not
                // opened and a toast is shown instead.
                if (TextUtils.isEmpty(act_1)) {
                    CommonTools.showErrorToast(context, "请选择一级工作类型");
                    return;
                }
                List list = DictInfo.fetchCrmList(act_1);
                row.setDataList(list);
                row.showSelectDialog();
            }
        });

        RemarkViewRowInfo remarkRowInfo = new RemarkViewRowInfo();
        remarkRowInfo.setEmptyMsg("请填写工作描述");
        remarkRowInfo.setRequired(true);
        remarkRowInfo.setKey("act_remark");
        remarkRowInfo.setLabel("工作描述");
        sectionInfo.addRowInfo(remarkRowInfo);

        PhotoTakeRowInfo photoRowInfo = new PhotoTakeRowInfo();
        photoRowInfo.setKey("act_imgs");
        sectionInfo.addRowInfo(photoRowInfo);
        // creator_id takes the value stored under the shared key userGuid instead of user input.
        HiddenFormRowInfo userRowInfo = new HiddenFormRowInfo();
        userRowInfo.setSharedKey("userGuid");
        userRowInfo.setKey("creator_id");
        sectionInfo.addRowInfo(userRowInfo);

        return sectionInfoList;
    }

    @Override
    public Form createForm(String customerType) {
        Form form = new Form();
        form.setTitle("项目跟进");
        form.setRightBtnText("确定");
        // 设置云端服务模块标识
        form.setCloudCode("crm_pro_activity");
        // 设置初始化
        form.setSectionInfoList(initSections());
        form.setType(0);
        // The callback reads caller-supplied extras. An empty or null customData leaves all rows
        // untouched.
        form.setCustomUIListener(new FormActivity.ICustomUI() {
            private static final long serialVersionUID = -6776002894999720759L;
            @Override
            public void customUI(FormActivity formActivity,FormView formView,HashMap<String, String> customData,Map<String,String> params) {
                // 获取传入数据
                if (customData!=null && !customData.isEmpty()){
                    String pro_id = customData.get("projectId");
                    String pro_name = customData.get("projectName");
                    String cust_guid = customData.get("cust_guid");
                    String chance_guid = customData.get("chance_guid");

                    // The project row is filled only when projectId is present. The id goes into
                    // the row value and the name is written straight to the view. Removing the
                    // click listener stops the user from picking another project.
                    if (pro_id!=null){
                        FormRow projectNameRow = formView.getRow("pro_guid");
                        // 设置行数值
                        projectNameRow.setValue(pro_id);
                        // 设置内容
                        FormSelectView projectNameView = (FormSelectView) projectNameRow.getView();
                        projectNameView.setContent(pro_name);
                        // 去掉选择按钮点击事件
                        projectNameView.setOnClickListener(null);
                    }
                    // These run whenever customData is non-empty, even without projectId, so
                    // missing keys write null into the hidden rows.
                    formView.setRowValue("cust_guid", cust_guid);
                    formView.setRowValue("chance_guid", chance_guid);
                }
            }
        });
        return form;
    }

    /**
     * Every creator shown here reports version 1.
     */
    @Override
    public int getVerson() {
        return 1;
    }
}
