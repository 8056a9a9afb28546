/*
 * Builds the detail form for a project follow-up record, following the same steps as the
 * opportunity follow-up creator. createForm sets a title, a fixed query key and type 0, then
 * attaches the list from initSections. That list holds one section of seven rows: six left-aligned
 * text rows and a photo row with modification turned off. There is no creator row, and the work
 * type is split into two levels.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import com.lorsavio.lib.component.render.FormTimeRender;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrmFollowupProjectDetailFormCreator implements ICreateForm, Serializable {
    /**
     * Fixed serialization id. Changing it breaks deserialization of instances stored under the old
     * id.
     */
    private static final long serialVersionUID = 283263056738884810L;

    /**
     * Produces a one-section list each time it is called. The rows follow the order of the
     * addRowInfo calls.
     */
    private List<SectionInfo> initSections()
    {
        List<SectionInfo> sections = new ArrayList<SectionInfo>();

        SectionInfo section = new SectionInfo();
        sections.add(section);

        // 项目名称
        AbstractRowInfo chTitleRow = new TextViewRowInfo();
        chTitleRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        chTitleRow.setKey("pro_name");
        chTitleRow.setLabel("项目名称");
        section.addRowInfo(chTitleRow);

        // 标题
        AbstractRowInfo actTitleRow = new TextViewRowInfo();
        actTitleRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        actTitleRow.setKey("act_title");
        actTitleRow.setLabel("标题");
        section.addRowInfo(actTitleRow);


        // 一级工作类型
        AbstractRowInfo actType1Row = new TextViewRowInfo();
        actType1Row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        actType1Row.setKey("act_type_1");
        actType1Row.setLabel("一级工作类型");
        section.addRowInfo(actType1Row);

        // 二级工作类型
        AbstractRowInfo actType2Row = new TextViewRowInfo();
        actType2Row.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        actType2Row.setKey("act_type_2");
        actType2Row.setLabel("二级工作类型");
        section.addRowInfo(actType2Row);

        // 工作描述
        AbstractRowInfo actRemarkRow = new TextViewRowInfo();
        actRemarkRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        actRemarkRow.setKey("act_remark");
        actRemarkRow.setLabel("工作描述");
        section.addRowInfo(actRemarkRow);

        // 创建时间
        AbstractRowInfo timeRow = new TextViewRowInfo();
        timeRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        timeRow.setKey("data_time");
        timeRow.setLabel("创建时间");
        // The data_time value goes through FormTimeRender. This is the only render in this form.
        timeRow.setRender(new FormTimeRender());
        section.addRowInfo(timeRow);

        // 工作图片
        PhotoTakeRowInfo imgRow = new PhotoTakeRowInfo();
        // Modification is disabled before the photo row is added to the section.
        imgRow.setCanModify(false);
        imgRow.setLabel("图片");
        imgRow.setKey("act_imgs");
        section.addRowInfo(imgRow);

        return sections;
    }

    @Override
    public Form createForm(String entityName) {
        Form form = new Form();
        form.setTitle("项目跟进记录详情");
        // This fixed query key differs from those of the other three creators.
        form.setQueryKey("71A569104BD4DAE4E050840A063929B4");
        form.setSectionInfoList(initSections());
        // Type 0 matches every other creator shown.
        form.setType(0);
        return form;
    }

    @Override
    public int getVerson() {
        return 1;
    }
}
