/*
 * Contract for attaching click behaviour to an attendance button, given the manage activity, the
 * button view and its item JSON.
 */
package com.lorsavio.brivolio.attendance.support;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;

public interface BtnInitable {

	void initButton(HzwAttendanceManageActivity activity, TextView view, JSONObject item);
}
