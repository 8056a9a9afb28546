/*
 * Builds a read-only attendance detail form for either a sign-in or a sign-out record. The
 * constructor fixes which one, and that flag chooses the signin_ or signout_ keys for the time,
 * address, remark and photo rows. The same flag sets the label prefix. createForm sets no cloud
 * code or confirm button, only the title and the rows.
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

/**
 * 考勤详情
 * 
 */
public class CrmAttendanceDetailFormCreator implements ICreateForm, Serializable {

	private static final long serialVersionUID = 4189410708006339328L;
	/**
	 * Both fields are set once in the constructor and read by initSections, so they cannot change
	 * after construction.
	 */
	private boolean signIn;
	private String alert;
	
	public CrmAttendanceDetailFormCreator(boolean isSignIn) {
		this.signIn = isSignIn;
		if (isSignIn) {
			// alert is the label prefix. The time, place and picture labels are built from it,
			// while the remark label stays fixed.
			this.alert = "签到";
		} else {
			this.alert = "签退";
		}
	}
	
	private List<SectionInfo> initSections() {
		List<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
		SectionInfo sectionInfo = new SectionInfo();
		sectionInfoList.add(sectionInfo);
		
		TextViewRowInfo name = new TextViewRowInfo();
		name.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		name.setKey("cus_name");
		name.setLabel("客户名称");
		sectionInfo.addRowInfo(name);
		
		TextViewRowInfo time = new TextViewRowInfo();
		time.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		if(signIn){
			time.setKey("signin_time");
		}else{
			time.setKey("signout_time");
		}
		time.setLabel(alert+"时间");
		// The time value is shown through FormTimeRender instead of as raw text.
		time.setRender(new FormTimeRender());
		sectionInfo.addRowInfo(time);
		
		TextViewRowInfo geoInfo = new TextViewRowInfo();
		geoInfo.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		if(signIn){
			geoInfo.setKey("signin_address");
		}else{
			geoInfo.setKey("signout_address");
		}
		geoInfo.setLabel(alert+"地点");
		sectionInfo.addRowInfo(geoInfo);
		
		TextViewRowInfo extInfo = new TextViewRowInfo();
		extInfo.setContentAlignType(AbstractRowInfo.ALIGNTYPE_LEFT);
		if(signIn){
			extInfo.setKey("signin_remark");
		}else{
			extInfo.setKey("signout_remark");
		}
		extInfo.setLabel("备注信息");
		sectionInfo.addRowInfo(extInfo);
		
		PhotoTakeRowInfo photoRowInfo = new PhotoTakeRowInfo();
		photoRowInfo.setLabel(alert+"图片");
		photoRowInfo.setLabelColor(0xff919191);
		// With setCanModify(false) the photo row is display-only, in line with the other text
		// rows.
		photoRowInfo.setCanModify(false);
		if(signIn){
			photoRowInfo.setKey("signin_img");
		}else{
			photoRowInfo.setKey("signout_img");
		}
		sectionInfo.addRowInfo(photoRowInfo);
		
		return sectionInfoList;
	}

	@Override
	public Form createForm(String customer_type) {
		Form form = new Form();
		form.setTitle("考勤详情");
		form.setSectionInfoList(initSections());
		form.setType(0);
		return form;
	}

	@Override
	public int getVerson() {
		return 1;
	}
	
}
