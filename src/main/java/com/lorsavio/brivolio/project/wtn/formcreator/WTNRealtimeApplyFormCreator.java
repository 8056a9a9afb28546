/*
 * Builds a one-section realtime-report form: createForm sets the form-level options and attaches
 * the rows from initSection. The rows ask for a required start time, end time, report text and
 * photo, then a hidden row fills emp_guid from the shared key userGuid.
 */
package com.lorsavio.brivolio.project.wtn.formcreator;

import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;

import java.util.ArrayList;
import java.util.List;

public class WTNRealtimeApplyFormCreator implements ICreateForm {

	private static final long serialVersionUID = -916699650198723333L;

	/**
	 * jsonParams is never read; each call builds a new Form with the same settings.
	 */
	@Override
	public  Form createForm(String jsonParams) {
		Form form = new Form();
		form.setConfigCode("wtn_realtime_apply");
		form.setDraftsAble(false);
		form.setCaching(false);
		form.setTitle("实时申报");
		form.setRightBtnText("确定");
		form.setCloudCode("sfa_realtime_report");
		form.setSectionInfoList(initSection());
		form.setType(0);
		return form;
	}

	private  List<SectionInfo> initSection() {
		List<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
		SectionInfo sectionInfo = new SectionInfo();
		sectionInfoList.add(sectionInfo);
		// Both date rows use picker type ALL and are required; end_time also sets showSegment.
		DatePickerRowInfo datePickerRowInfo0 = new DatePickerRowInfo();
		datePickerRowInfo0.setEmptyMsg("请选择开始时间！");
		datePickerRowInfo0.setRequired(true);
		datePickerRowInfo0.setKey("start_time");
		datePickerRowInfo0.setLabel("开始时间:");
		datePickerRowInfo0.setType("ALL");
		sectionInfo.addRowInfo(datePickerRowInfo0);

		DatePickerRowInfo datePickerRowInfo11 = new DatePickerRowInfo();
		datePickerRowInfo11.setEmptyMsg("请选择结束时间！");
		datePickerRowInfo11.setRequired(true);
		datePickerRowInfo11.setKey("end_time");
		datePickerRowInfo11.setLabel("结束时间:");
		datePickerRowInfo11.setType("ALL");
		datePickerRowInfo11.setShowSegment(true);
		sectionInfo.addRowInfo(datePickerRowInfo11);

		RemarkViewRowInfo remarkViewRowInfo = new RemarkViewRowInfo();
		remarkViewRowInfo.setKey("report_content");
		remarkViewRowInfo.setHint("请输入上报内容");
		remarkViewRowInfo.setEmptyMsg("请输入上报内容！");
		remarkViewRowInfo.setRequired(true);
		sectionInfo.addRowInfo(remarkViewRowInfo);

		// The photo row is required and stored under image, with no label or empty message set
		// here.
		PhotoTakeRowInfo photoTakeRowInfo = new PhotoTakeRowInfo();
		photoTakeRowInfo.setRequired(true);
		photoTakeRowInfo.setKey("image");
		sectionInfo.addRowInfo(photoTakeRowInfo);

		// The hidden row takes no user input; its value comes from the shared key userGuid and is
		// stored under emp_guid.
		HiddenFormRowInfo hiddenFormRowInfo = new HiddenFormRowInfo();
		hiddenFormRowInfo.setKey("emp_guid");
		hiddenFormRowInfo.setSharedKey("userGuid");
		sectionInfo.addRowInfo(hiddenFormRowInfo);

		return sectionInfoList;
	}

	/**
	 * A fixed version number for this form definition, the literal 6.
	 */
	@Override
	public int getVerson() {
		return 6;
	}
}
