/*
 * Defines an activity-plan form whose single section holds a required store picker, title, start
 * and end dates, cost and description. The store picker launches a store selection screen and
 * fills itself from the returned result. The two date pickers check each other so the start never
 * falls after the end. The readOnly flag is fixed by the constructor and decides the button text,
 * whether the top-right click opens a prefilled execution form or submits, and whether the button
 * is hidden by audit status. The submitter rows also need showSubmitUserInfo, which must be set
 * before createForm because initSection reads it there.
 */
package com.lorsavio.brivolio.project.ybyn.formcreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.activity.StoreSelectActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.render.FormDateRender;
import com.lorsavio.lib.component.render.FormTimeRender;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.row.DatePickerRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormLauncher;
import form.FormRow;

public class YBYNAddActivityFormCreator implements ICreateForm {

    private static final long serialVersionUID = -3598766058727017830L;

    /**
     * Set only by the constructor; initSection, createForm and both form listeners read it, so one
     * instance serves either viewing or editing, never both.
     */
    private boolean readOnly;
    /**
     * Defaults to false and only has an effect together with readOnly; it is read while sections
     * are built, so changing it after createForm leaves the form unchanged.
     */
    private boolean showSubmitUserInfo;

    /**
     * Used by the anonymous listeners through YBYNAddActivityFormCreator.this, so the flag is read
     * when the button is clicked or the UI is customised.
     */
    public static boolean isReadOnly(YBYNAddActivityFormCreator activityFormCreator) {
        return activityFormCreator.readOnly;
    }

    public YBYNAddActivityFormCreator(boolean readOnly) {
        this.readOnly = readOnly;
    }

    private List<SectionInfo> initSection() {
        List<SectionInfo> sectionList = new ArrayList<>();
        SectionInfo info0 = new SectionInfo();
        sectionList.add(info0);
        //客户名称
        SelectViewRowInfo storeRowInfo = new SelectViewRowInfo();
        storeRowInfo.setRequired(true);
        storeRowInfo.setEmptyMsg("请选择客户名称！");
        storeRowInfo.setKey("store_guid");
        storeRowInfo.setReceiveNameKey("store_name");
        storeRowInfo.setHint("请选择客户名称");
        storeRowInfo.setLabel("客户名称:");
        storeRowInfo.setIdKey("guid");
        storeRowInfo.setNameKey("name");
        info0.addRowInfo(storeRowInfo);
        // The row's id is used as the request code, which is what lets the result listener below
        // recognise the reply as belonging to this row.
        storeRowInfo.setItemClickListner(new Row.OnFormItemClickListner() {
            private static final long serialVersionUID = -7096896249328653617L;
            @Override
            public void onClick(Context context, FormRow model, FormView view) {
                Intent intent = new Intent(context, StoreSelectActivity.class);
                intent.putExtra("EXTRA_TITLE", "客户选择");
                intent.putExtra("param", "请输入客户名称或编码");
                ((Activity) context).startActivityForResult(intent, model.getId());
            }
        });
        storeRowInfo.setActivityResultListner(new Row.OnFormActivityResultListner() {
            private static final long serialVersionUID = 4453742509164591073L;

            @Override
            public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, FormRow model, FormView formView) {
                // Ignores replies for other rows, cancelled picks and a null intent, leaving the
                // current selection untouched.
                if (requestCode == model.getId() && resultCode == Activity.RESULT_OK && data != null) {
                    StoreInfo storeInfo = (StoreInfo) data.getSerializableExtra("RESULT_DATA");
                    if (storeInfo != null) {
                        // The guid becomes the submitted value under store_guid, while the name is
                        // what the row displays.
                        model.setValue(storeInfo.getGuid());
                        model.setContent(storeInfo.getName());

                        // None of the rows built in initSection uses the key audit_region_guid, so
                        // this copy only takes effect if the view holds such a row; otherwise the
                        // null check skips it.
                        FormRow regionRow = formView.getRow("audit_region_guid");
                        if (regionRow != null) {
                            regionRow.setValue(storeInfo.getRegion_guid());
                        }
                    }
                }
            }
        });
        //活动主题
        AbstractRowInfo titleRowInfo = new TextEditRowInfo();
        titleRowInfo.setEmptyMsg("请输入活动主题！");
        titleRowInfo.setRequired(true);
        titleRowInfo.setHint("请输入活动主题");
        titleRowInfo.setKey("title");
        titleRowInfo.setLabel("活动主题:");
        info0.addRowInfo(titleRowInfo);
        //开始日期
        DatePickerRowInfo startTimeRowInfo = new DatePickerRowInfo();
        startTimeRowInfo.setEmptyMsg("请选择开始日期！");
        startTimeRowInfo.setRequired(true);
        startTimeRowInfo.setKey("start_date");
        startTimeRowInfo.setSelectPast(false);
        startTimeRowInfo.setLabel("开始日期:");

        startTimeRowInfo.setRender(new FormDateRender());
        info0.addRowInfo(startTimeRowInfo);
        // Rejects a start date later than the chosen end date; equal dates pass because only a
        // strictly later date fails. Example: with the end set to the 10th, picking the 11th shows
        // the toast and returns false, while the 10th returns true.
        startTimeRowInfo.setTimeCheckListner(new DatePickerRow.OnTimeCheckListner() {
            private static final long serialVersionUID = 3368527801990249556L;

            @Override
            public boolean onCheck(Context context, Date date, FormRow model, FormView view) {
                // Relies on the end_date row existing and being a DatePickerRow; the cast fails
                // otherwise.
                DatePickerRow row = (DatePickerRow) view.getRow("end_date");
                Date endDate = row.getDate();
                // With no end date chosen yet there is nothing to compare against, so any start is
                // accepted.
                if (endDate == null) {
                    return true;
                }
                // The end date is truncated to the end row's own date type before comparing, so
                // the comparison uses that row's granularity rather than any leftover time part.
                Date curEndDate = DatePickerRow.truncateDate(endDate, row.getDateType());
                if (date.after(curEndDate)) {
                    CommonTools.showErrorToast(context, "开始日期不能大于结束日期");
                    return false;
                }
                return true;
            }
        });
        //结束日期
        DatePickerRowInfo endTimeRowInfo = new DatePickerRowInfo();
        endTimeRowInfo.setSelectPast(false);
        endTimeRowInfo.setEmptyMsg("请选择结束日期！");
        endTimeRowInfo.setRequired(true);
        endTimeRowInfo.setKey("end_date");
        endTimeRowInfo.setLabel("结束日期:");
        endTimeRowInfo.setRender(new FormDateRender());
        info0.addRowInfo(endTimeRowInfo);
        // Mirror of the start check: an end date strictly before the truncated start is rejected
        // with a toast, and equal dates are allowed.
        endTimeRowInfo.setTimeCheckListner(new DatePickerRow.OnTimeCheckListner() {
            private static final long serialVersionUID = -6251564062631117081L;

            @Override
            public boolean onCheck(Context context, Date date, FormRow model, FormView view) {
                DatePickerRow startTimeRow = (DatePickerRow) view.getRow("start_date");
                Date startDate = startTimeRow.getDate();
                // The end row may be filled before the start row, in which case the check passes.
                if (startDate == null) {
                    return true;
                }
                Date curStartDate = DatePickerRow.truncateDate(startDate, startTimeRow.getDateType());
                if (date.before(curStartDate)) {
                    CommonTools.showErrorToast(context, "结束日期不能小于开始日期");
                    return false;
                }
                return true;
            }
        });
        //预估费用
        TextEditRowInfo costRowInfo = new TextEditRowInfo();
        costRowInfo.setEmptyMsg("请输入预估费用！");
        costRowInfo.setRequired(true);
        // Number-class input without the decimal flag, so the keyboard offers whole numbers only.
        costRowInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        costRowInfo.setHint("请输入预估费用");
        costRowInfo.setKey("cost");
        costRowInfo.setLabel("预估费用(元):");
        info0.addRowInfo(costRowInfo);
        //活动描述
        AbstractRowInfo requirementRowInfo = new RemarkViewRowInfo();
        requirementRowInfo.setEmptyMsg("请填写活动描述！");
        requirementRowInfo.setRequired(true);
        requirementRowInfo.setKey("description");
        requirementRowInfo.setHint("请填写活动描述");
        requirementRowInfo.setLabel("活动描述:");
        // The description gets a segment separator only when the form is opened for viewing.
        if (readOnly) {
            requirementRowInfo.setShowSegment(true);
        }
        info0.addRowInfo(requirementRowInfo);

        // Applicant name and application time are shown only when viewing with submitter info
        // turned on; an editable form never gets these rows.
        if (showSubmitUserInfo && readOnly) {
            //申请人
            AbstractRowInfo submitNameRowInfo = new TextViewRowInfo();
            submitNameRowInfo.setKey("emp_name");
            submitNameRowInfo.setLabel("申请人:");
            info0.addRowInfo(submitNameRowInfo);

            //申请时间
            AbstractRowInfo applyTimenRowInfo = new TextViewRowInfo();
            applyTimenRowInfo.setKey("data_time");
            applyTimenRowInfo.setLabel("申请时间:");
            // The time value under data_time is shown through a time renderer, and the segment
            // closes the block after it.
            applyTimenRowInfo.setRender(new FormTimeRender());
            applyTimenRowInfo.setShowSegment(true);
            info0.addRowInfo(applyTimenRowInfo);
        }

        // Takes its value from the shared key userGuid and submits it as emp_guid, so the
        // applicant is recorded without a visible field.
        HiddenFormRowInfo  hiddenFormRowInfo= new HiddenFormRowInfo();
        hiddenFormRowInfo.setKey("emp_guid");
        hiddenFormRowInfo.setSharedKey("userGuid");
        info0.addRowInfo(hiddenFormRowInfo);


        return sectionList;
    }

    @Override
    public Form createForm(String guid) {
        Form mForm = new Form();
        mForm.setConfigCode("ybyn_addactivity");
        mForm.setTitle("活动方案");
        // In view mode the button leads to the execution result; in edit mode it confirms the
        // entry.
        if (readOnly) {
            mForm.setRightBtnText("执行结果");
        } else {
            mForm.setRightBtnText("确定");
        }
        mForm.setModelCode("ybyn_activity");
        mForm.setSectionInfoList(initSection());
        mForm.setReadOnly(readOnly);

        // A one-entry before list holding the code before_ybyn_activity.
        JSONArray befores = new JSONArray();
        befores.add("before_ybyn_activity");
        mForm.setBefore(befores);
        mForm.setType(0);

        mForm.setClickListener(new FormActivity.TopRightClickListener() {

            private static final long serialVersionUID = 7686898749042801368L;

            @Override
            public void onClick(FormActivity activity, FormView formView, HashMap<String, String> params, Map<String, String> data) {

                // In view mode the click does not submit; it opens the execution form with this
                // activity's fields copied into its initial data.
                if (isReadOnly(YBYNAddActivityFormCreator.this)) {
                    String activityGuid = data.get("guid");
                    YBYNExecActivityFormCreator execActivityFormCreator = new YBYNExecActivityFormCreator(true);
                    HashMap<String, String> initData = new HashMap<>();
                    initData.put("title", data.get("title"));
                    initData.put("start_date", data.get("start_date"));
                    initData.put("end_date", data.get("end_date"));
                    // The execution form receives the description under description_activity, and
                    // the activity guid both as activity_guid and as the guid passed to startForm.
                    initData.put("description_activity", data.get("description"));
                    initData.put("activity_guid", activityGuid);

                    FormLauncher.startForm(activity, execActivityFormCreator, activityGuid, initData, null, null);
                } else {
                    // In edit mode the click submits the form's data.
                    activity.submitData();
                }

            }
        });

        mForm.setCustomUIListener(new FormActivity.ICustomUI() {

            private static final long serialVersionUID = -1470370474020970406L;

            @Override
            public void customUI(FormActivity activity, FormView formView, HashMap<String, String> params, Map<String, String> data) {

                // Only applies to view mode with loaded data; an editable form keeps its button.
                if (isReadOnly(YBYNAddActivityFormCreator.this) && data != null) {
                    int auditStatus = NumberUtils.toIntOrZero(data.get("audit_status"));
                    // Example: audit_status "2" parses to 2 and hides the execution-result button;
                    // "3" or higher leaves it visible.
                    if (auditStatus < 3) {
                        //审核状态小于3时隐藏右上角按钮
                        activity.getTopBar().setRightVisible(false);
                    }
                }
            }
        });

        return mForm;
    }

    /**
     * Call this before createForm, because initSection reads the flag only while building the
     * sections.
     */
    public void setShowSubmitUserInfo(boolean showSubmitUserInfo) {
        this.showSubmitUserInfo = showSubmitUserInfo;
    }

    /**
     * Returns a fixed value of 1; no field of the instance affects it.
     */
    @Override
    public int getVerson(){
        return 1;
    }

}
