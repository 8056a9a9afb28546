/*
 * Builds the form definition for recording an activity's execution. It has one section with
 * read-only activity details, a required photo row, a required cost entry, a remark row and two
 * hidden identifier rows. createForm sets the form's codes, title and after list, then attaches
 * the sections from initSection. The readOnly flag given to the constructor is read by both
 * methods. So one creator yields either an editable form with a confirm button, or a read-only
 * form with a query key and activity_guid as its guid key.
 */
package com.lorsavio.brivolio.project.ybyn.formcreator;

import android.text.InputType;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.lib.component.render.FormDateRender;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.util.ArrayList;
import java.util.List;

public class YBYNExecActivityFormCreator implements ICreateForm {

    private static final long serialVersionUID = -3598766058727017830L;
    /**
     * Fixed at construction. It decides the remark row styling here, and the confirm button, query
     * key and guid key in createForm.
     */
    private boolean readOnly;

    public YBYNExecActivityFormCreator(boolean readOnly) {
        this.readOnly = readOnly;
    }

    private List<SectionInfo> initSection() {
        List<SectionInfo> sectionInfolist = new ArrayList<>();

        SectionInfo sectionInfo = new SectionInfo();
        sectionInfolist.add(sectionInfo);

        // The four text view rows only display loaded values; setCanSubmit(false) marks each of
        // them as not submittable.
        AbstractRowInfo tiileRow = new TextViewRowInfo();
        tiileRow.setKey("title");
        tiileRow.setLabel("活动主题:");
        tiileRow.setCanSubmit(false);
        sectionInfo.addRowInfo(tiileRow);

        AbstractRowInfo tiimeRow = new TextViewRowInfo();
        tiimeRow.setKey("start_date");
        tiimeRow.setLabel("开始日期:");
        // Both date rows share this rendering, while the title and description rows show their
        // values as they are.
        tiimeRow.setRender(new FormDateRender());
        tiimeRow.setCanSubmit(false);
        sectionInfo.addRowInfo(tiimeRow);

        AbstractRowInfo endRow = new TextViewRowInfo();
        endRow.setKey("end_date");
        endRow.setLabel("结束日期:");
        endRow.setRender(new FormDateRender());
        endRow.setCanSubmit(false);
        sectionInfo.addRowInfo(endRow);

        AbstractRowInfo summaryyRow = new TextViewRowInfo();
        // YBYNExecActivityFragment.fillForm renames activity_description to this key, so the two
        // names must stay in step.
        summaryyRow.setKey("description_activity");
        summaryyRow.setLabel("活动描述:");
        summaryyRow.setCanSubmit(false);
        sectionInfo.addRowInfo(summaryyRow);

        PhotoTakeRowInfo photoTakeRowInfo = new PhotoTakeRowInfo();
        photoTakeRowInfo.setKey("imgid");
        photoTakeRowInfo.setEmptyMsg("请拍照！");
        photoTakeRowInfo.setRequired(true);
        photoTakeRowInfo.setShowSegment(true);
        // Allows up to five photos. The row is required, and the empty message is the prompt used
        // when no photo is taken.
        photoTakeRowInfo.setMaxPicCount(5);
        photoTakeRowInfo.setLabel("活动照片:");
        sectionInfo.addRowInfo(photoTakeRowInfo);

        TextEditRowInfo cost = new TextEditRowInfo();
        cost.setEmptyMsg("请输入活动费用！");
        cost.setRequired(true);
        cost.setHint("请输入活动费用");
        // TYPE_CLASS_NUMBER without the decimal flag offers digits only, so a cost such as 12.5
        // cannot be typed.
        cost.setInputType(InputType.TYPE_CLASS_NUMBER);
        cost.setKey("cost");
        cost.setLabel("活动费用(元):");
        sectionInfo.addRowInfo(cost);

        RemarkViewRowInfo descriptionRow = new RemarkViewRowInfo();
        descriptionRow.setKey("description");
        descriptionRow.setHint("请填写备注信息");
        // In read-only mode the remark row shows no default hint and uses segment display, like
        // the photo row.
        if (readOnly) {
            descriptionRow.setShowDefaultHint(false);
            descriptionRow.setShowSegment(true);
        }
        sectionInfo.addRowInfo(descriptionRow);

        // Hidden rows hold identifiers in the form without showing them; activity_guid is also the
        // guid key set in read-only mode.
        AbstractRowInfo activityRow = new HiddenFormRowInfo();
        activityRow.setKey("activity_guid");
        sectionInfo.addRowInfo(activityRow);

        HiddenFormRowInfo empRow = new HiddenFormRowInfo();
        empRow.setKey("emp_guid");
        // Its value is tied to the shared key userGuid instead of user input.
        empRow.setSharedKey("userGuid");
        sectionInfo.addRowInfo(empRow);

        return sectionInfolist;
    }

    @Override
    public Form createForm(String parameter) {
        Form form = new Form();
        form.setConfigCode("ybyn_activity_exec");
        form.setTitle("活动执行");
        // Only the editable form gets a confirm button.
        if (!readOnly) {
            form.setRightBtnText("确定");
        }
        form.setModelCode("ybyn_activity_exec");
        form.setSectionInfoList(initSection());
        JSONArray jsonArray = new JSONArray();
        jsonArray.add("after_ybyn_activity_exec");
        form.setAfter(jsonArray);
        form.setType(0);
        form.setReadOnly(readOnly);
        // A query key and a guid key are set only for read-only forms; editable forms leave both
        // unset.
        if (readOnly) {
            form.setQueryKey("5173D3FB493D471998D5F84057D5C2C5");
            form.setGuidKey("activity_guid");
        }
        return form;
    }

    @Override
    public int getVerson() {
        return 1;
    }

}
