/*
 * Supplies an attendance form section of three required remark fields to a FormHost and takes part
 * in the host's submit flow. setData must run first, because every callback reads the host through
 * submitable without a null check. The views are bound in onActivityCreated, so the required-mode
 * paths need the view to exist. When the host reports isRequired, the three texts are checked in
 * beforeSubmit and then written into the submit JSON. Otherwise getFragment offers no fragment, a
 * different check applies, and afterSubmitFail can turn one server error into a prompt that opens
 * an HTML form.
 */
package com.lorsavio.brivolio.project.dxt.fragment;

import app.fragment.FragmentHandler;
import app.fragment.FormHost;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.tool.BaseActivity;

import app.html.resources.HtmlResourceHelper;

public class DxtAttendancePersonalizeFragment extends Fragment implements FragmentHandler {
	private BaseActivity activity;
	private RemarkView remarkView1;
	private RemarkView remarkView2;
	private RemarkView remarkView3;
	private FormHost submitable;

	/**
	 * Inflates without a parent view, and the lint warning for that is suppressed.
	 */
	@SuppressLint({"InflateParams"})
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
	{
		return paramLayoutInflater.inflate(R.layout.dxt_fragment_attendance_personalize, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding waits until this point because getView() is non-null only after onCreateView has
		// returned.
		initUI();
	}

	@Override
	public void initSubmitJson(@NonNull JSONObject submitJson) {
		// Keys are written only in required mode; in the other mode the remark views add nothing
		// to the JSON.
		if(submitable.isRequired()) {
			submitJson.put("plan_mission", remarkView1.getContent());
			submitJson.put("visit_storeno", remarkView2.getContent());
			submitJson.put("work_emphasis", remarkView3.getContent());
		}
	}

	@Override
	public boolean beforeSubmit() {
		// Checks run in field order and return at the first empty field, so each attempt shows at
		// most one alert.
		if(submitable.isRequired()) {
			if (remarkView1.isContentEmpty()) {
				activity.alertError("请填写计划出差情况！");
				return false;
			}
			if (remarkView2.isContentEmpty()) {
				activity.alertError("请填写计划巡访店号！");
				return false;
			}
			if (remarkView3.isContentEmpty()) {
				activity.alertError("请填写预计重点工作！");
				return false;
			}
		}
		else {
			// In the other mode the value from getFormId() is checked instead: null or empty
			// fails, and a length of 29 fails while 30 passes.
			String remark = submitable.getFormId();
			if(TextUtils.isEmpty(remark)) {
				activity.alertError("请填写备注信息！");
				return false;
			}
			if(remark.length()<30) {
				activity.alertError("备注信息至少为30字！");
				return false;
			}
		}
		return true;
	}

	@Override
	public Fragment getFragment() {
		// Outside required mode the host gets null instead of this instance.
		if(submitable.isRequired()) {
			return this;
		}
		else {
			return null;
		}
	}

	@Nullable
	@Override
	public String getFragmentIdRes() {
		return null;
	}

	@Override
	public void setData(@NonNull FormHost submitable) {
		this.submitable = submitable;
		// The activity is cached for alerts and dialogs, and it comes from the host rather than
		// from getActivity().
		activity = submitable.getActivity();
	}

	@Override
	public void onActivityResultAction(int requestCode, int resultCode, Intent data) {

	}

	private void initUI() {
		View v = getView();
		remarkView1 = (RemarkView) v.findViewById(R.id.remarkView1);
		remarkView2 = (RemarkView) v.findViewById(R.id.remarkView2);
		remarkView3 = (RemarkView) v.findViewById(R.id.remarkView3);

		remarkView1.setLabel("计划出差情况");
		remarkView1.setHint("请填写计划出差情况");
		remarkView1.setRequired(true);

		remarkView2.setLabel("计划巡访店号");
		remarkView2.setHint("请填写计划巡访店号");
		remarkView2.setRequired(true);

		remarkView3.setLabel("预计重点工作");
		remarkView3.setHint("请填写预计重点工作");
		remarkView3.setRequired(true);
	}

	@Override
	public boolean afterSubmitFail(String errorId, String errorMsg) {
		// Returning true marks the failure as handled, which happens only outside required mode
		// and only for the exact error message compared below.
		if(submitable.isRequired())return false;
		else if("请先完成工作上报".equals(errorMsg)) {
			CommonTools.showConfirmPromptDialog(activity, "请先完成工作上报", null, new Runnable() {
				@Override
				public void run() {
					String gzsbTemplateUrl = HtmlResourceHelper.resolveHtmlUrl(activity, "/B836F706024B4F3CA547B45227A4AA98/create_multilevel_form_process.html", "?guid=ECEE4B06397E4EA5AE92769A228F9468&title=工作上报&backToNative=true");
					// URL resolution can return null, and that case is reported as a resource load
					// error.
					if (gzsbTemplateUrl == null) {
						activity.alertError("资源加载失败，请重新登录");
						return;
					}
					// Bundled asset pages open directly; any other URL opens with a loadable whose
					// key and path match the resource given to resolveHtmlUrl.
					if (gzsbTemplateUrl.startsWith("file:///android_asset")) {
						NvWebViewActivity.start(activity, gzsbTemplateUrl, false);
					} else {
						CommonHtmlZipResLoadable commonHtmlZipResLoadable = new CommonHtmlZipResLoadable();
						commonHtmlZipResLoadable.setKey("B836F706024B4F3CA547B45227A4AA98");
						commonHtmlZipResLoadable.setPath("/B836F706024B4F3CA547B45227A4AA98/create_multilevel_form_process.html");
						NvWebViewActivity.startWithLoadable(activity, gzsbTemplateUrl, false, false, commonHtmlZipResLoadable);
					}
				}
			});
			return true;
		}
		return false;
	}
}
