/*
 * Builds the detail form for a business-opportunity follow-up record. createForm creates a new
 * Form, gives it a title, a fixed query key and type 0, and attaches the section list from
 * initSections. That list has one section with seven rows: six left-aligned text rows and a photo
 * row that cannot be modified. Each call builds new objects, so separate forms share no row or
 * section instances.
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

public class CrmFollowupChanceDetailFormCreator implements ICreateForm, Serializable {

    /**
     * Fixed serialization id. If it changes, instances serialized under the old id no longer
     * deserialize into this class.
     */
    private static final long serialVersionUID = -8241114503718312300L;

    /**
     * Returns a list holding exactly one section. The section receives rows in the order of the
     * addRowInfo calls below, so moving a block changes where that row sits.
     */
    private List<SectionInfo> initSections()
    {
        List<SectionInfo> sections = new ArrayList<SectionInfo>();

        SectionInfo section = new SectionInfo();
        // The section is added to the list before it has rows. This works because the list holds a
        // reference, so rows added later still end up in the returned list.
        sections.add(section);

        // 商机名称
        AbstractRowInfo chTitleRow = new TextViewRowInfo();
        chTitleRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        chTitleRow.setKey("ch_title");
        chTitleRow.setLabel("商机名称");
        section.addRowInfo(chTitleRow);

        // 标题
        AbstractRowInfo actTitleRow = new TextViewRowInfo();
        actTitleRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        actTitleRow.setKey("act_title");
        actTitleRow.setLabel("标题");
        section.addRowInfo(actTitleRow);


        // 工作类型
        AbstractRowInfo actTypeRow = new TextViewRowInfo();
        actTypeRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        actTypeRow.setKey("act_type");
        actTypeRow.setLabel("工作类型");
        section.addRowInfo(actTypeRow);

        // 备注
        AbstractRowInfo actRemarkRow = new TextViewRowInfo();
        actRemarkRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        actRemarkRow.setKey("act_remark");
        actRemarkRow.setLabel("备注");
        section.addRowInfo(actRemarkRow);

        // 创建人
        AbstractRowInfo creatorRow = new TextViewRowInfo();
        creatorRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        creatorRow.setKey("creator_name");
        creatorRow.setLabel("创建人");
        section.addRowInfo(creatorRow);

        // 创建时间
        AbstractRowInfo timeRow = new TextViewRowInfo();
        timeRow.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
        timeRow.setKey("data_time");
        // This is the only row in this form with a render set. It passes the data_time value
        // through FormTimeRender, while every other text row shows its value without one.
        timeRow.setRender(new FormTimeRender());
        timeRow.setLabel("创建时间");
        section.addRowInfo(timeRow);

        // 工作图片
        PhotoTakeRowInfo imgRow = new PhotoTakeRowInfo();
        imgRow.setLabel("图片");
        // Modification is turned off for the photo row. Unlike the text rows, it gets no content
        // alignment.
        imgRow.setCanModify(false);
        imgRow.setKey("act_imgs");
        section.addRowInfo(imgRow);

        return sections;
    }

    @Override
    public Form createForm(String entityName) {
        Form form = new Form();
        form.setTitle("商务跟进记录详情");
        // Each of the four creators passes its own fixed 32-character hex key here.
        form.setQueryKey("71A54944BA233F43E050840A063928E1");
        form.setSectionInfoList(initSections());
        // Every creator shown sets the same type, 0.
        form.setType(0);
        return form;
    }

    @Override
    public int getVerson() {
        return 1;
    }
}
