/*
 * Builds a one-section verification form. It has a read-only dealer name, a required remark and
 * required photos. Two hidden rows fill store_guid and emp_guid from the shared values
 * distributorGuid and userGuid. createForm sets the title, button text, model code and type 0, and
 * attaches the list from initSection; getVerson returns 1.
 */
package com.lorsavio.brivolio.formcreator;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.util.ArrayList;
import java.util.List;

public class VerifyDataSubmitFormCreator implements ICreateForm {
    private static final long serialVersionUID = -4011092835818573434L;

    private List<SectionInfo> initSection() {
        List<SectionInfo> formSection = new ArrayList<>();
        SectionInfo section1 = new SectionInfo();
        // The section is put into the list before it has any rows. The list holds that same
        // object, so the rows added afterwards still appear.
        formSection.add(section1);

        AbstractRowInfo rowInfo = new TextViewRowInfo();
        rowInfo.setKey("dealer_name");
        // canSubmit false keeps the displayed dealer name out of the submitted values.
        rowInfo.setCanSubmit(false);
        rowInfo.setLabel("经销商名称");
        section1.addRowInfo(rowInfo);

        // rowInfo is reused for each row; every row is attached to the section before the variable
        // is reassigned.
        rowInfo = new RemarkViewRowInfo();
        rowInfo.setEmptyMsg("请填写备注");
        rowInfo.setRequired(true);
        rowInfo.setKey("remark");
        rowInfo.setLabel("备注");
        section1.addRowInfo(rowInfo);

        rowInfo = new PhotoTakeRowInfo();
        rowInfo.setEmptyMsg("请拍照");
        rowInfo.setRequired(true);
        rowInfo.setKey("images");
        section1.addRowInfo(rowInfo);

        HiddenFormRowInfo hiddenRowInfo = new HiddenFormRowInfo();
        hiddenRowInfo.setKey("store_guid");
        // Neither hidden row sets a value of its own; both are filled from shared keys, so the
        // store and employee ids come from outside this form.
        hiddenRowInfo.setSharedKey("distributorGuid");
        section1.addRowInfo(hiddenRowInfo);

        hiddenRowInfo = new HiddenFormRowInfo();
        hiddenRowInfo.setKey("emp_guid");
        hiddenRowInfo.setSharedKey("userGuid");
        section1.addRowInfo(hiddenRowInfo);
        return formSection;
    }

    @Override
    public Form createForm(String paramString) {
        Form form = new Form();
        form.setTitle("核销资料");// 设置标题
        form.setRightBtnText("确定");
        form.setModelCode("sfa_sales_hxfx");
        form.setSectionInfoList(initSection());
        form.setType(0);
        return form;
    }

    @Override
    public int getVerson() {
        return 1;
    }
}
