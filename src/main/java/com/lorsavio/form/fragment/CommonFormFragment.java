/*
 * Loads a configurable form into a ScrollFormView, fills it and posts its values. On activity
 * creation it wires the view, shows a wait dialog, and either binds a preset formInfo or fetches
 * the config first. When dataGuid is set, bindForm fetches the saved record; every path then
 * reaches loadBaseDataItems. There the view's update observables are merged, and finishLoading
 * applies model or baseValue and closes the dialog. submit validates the form, gathers values and
 * files, and posts them.
 */
package com.lorsavio.form.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.IFormCustomLogic;
import com.lorsavio.form.view.FormLabelIconView;
import com.lorsavio.form.view.ScrollFormView;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;

import app.form.field.FragmentCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBusHelper;

import com.lorsavio.base.listener.NoDoubleClickListener;

import callback.SuccessCallback;

public class CommonFormFragment extends Fragment {

	public final String tag = "CommonFormFragment";

	public AbstractBasicActivity activity;

	public FragmentCallback formContainer;

	/**
	 * 只读模式
	 */
	public boolean readOnly;

	/**
	 * 通过表单单据guid获取表单数据
	 */
	public String formGuid;

	/**
	 * 根据数据guid获取对应的表单数据
	 */
	public String dataGuid;

	/**
	 * If this is set before onActivityCreated, the get-config request is skipped and this config
	 * is bound directly.
	 */
	public FormInfo formInfo;

	/**
	 * Overwritten from NetPostMgr in onActivityCreated, so any earlier value is lost; it is sent
	 * as dept_guid on fetch and on submit.
	 */
	public String deptId;

	/**
	 * Initial values. bindForm sets them as the view's base value, finishLoading applies them when
	 * no model was fetched, and submit reads the old business guid from them.
	 */
	public JSONObject baseValue;

	/**
	 * 现有的数据值
	 */
	public JSONObject model;

	public ScrollFormView formView;

	/**
	 * 自定义操作，用于外部附加一些逻辑
	 */
	public IFormCustomLogic customLogic;

	public boolean h5Form;

	private void fetchData() {
		if (h5Form)
			fetchH5Form();
		else
			fetchCommForm();
	}

	/**
	 * Fetches the saved record and keeps only its model field. If that field is missing, model is
	 * null and finishLoading falls back to baseValue.
	 */
	private void fetchH5Form() {

		final NetResultParser parser = new NetResultParser(activity);
		// Asks the parser to keep the wait dialog up; finishLoading closes it at the end of the
		// loading chain.
		parser.setKeepWaitDialog(true);
		SuccessCallback success = new SuccessCallback() {
			@Override
			public void doWhenSucc(String respContent) {

				JSONObject jsonObject = JSON.parseObject(respContent);
				model = jsonObject.getJSONObject("model");
				formView.setBaseValue(model);
				loadBaseDataItems();
			}
		};
		parser.setSuccHandler(success);
		NetPostMgr mgr = NetPostMgr.INSTANCE;
		StringBuilder sb = new StringBuilder();
		sb.append("data-service/h5-form/biz/fetch?form_guid=").append(formGuid).append("&data_guid=").append(dataGuid);
		mgr.execCloudInterface(sb.toString(), false, false, parser);
	}

	/**
	 * Fetches the saved record from the common form service, where the whole response body becomes
	 * the model; the query carries the tenant, form, user, dept and data guids.
	 */
	private void fetchCommForm() {

		final NetResultParser parser = new NetResultParser(activity);
		parser.setKeepWaitDialog(true);
		SuccessCallback success = new SuccessCallback() {
			@Override
			public void doWhenSucc(String respContent) {
				model = JSON.parseObject(respContent);
				formView.setBaseValue(model);
				loadBaseDataItems();
			}
		};
		parser.setSuccHandler(success);
		NetPostMgr mgr = NetPostMgr.INSTANCE;
		StringBuilder sb = new StringBuilder();
		sb.append("data-service/comm-form/fetch?tenant_id=").append(mgr.getTenantId()).append("&form_guid=")
				.append(formGuid).append("&user_guid=").append(mgr.getUserId()).append("&dept_guid=").append(deptId)
				.append("&guid=").append(dataGuid);
		mgr.execCloudInterface(sb.toString(), true, false, parser);
	}

	/**
	 * Loads the form config, with items becoming the row list and rules the rule object. An empty
	 * response leaves formInfo null, so bindForm shows an error toast and goes back.
	 */
	private void fetchFormConfig() {

		final NetResultParser parser = new NetResultParser(activity);
		parser.setKeepWaitDialog(true);
		SuccessCallback success = new SuccessCallback() {
			@Override
			public void doWhenSucc(String respContent) {
				if (!TextUtils.isEmpty(respContent)) {
					JSONObject object = JSON.parseObject(respContent);
					List<JSONObject> rows = JsonUtils.parseJsonObjectList(object.getString("items"));
					formInfo = new FormInfo();
					formInfo.setRows(rows);
					formInfo.setRules(object.getJSONObject("rules"));
				}

				bindForm();
			}
		};
		parser.setSuccHandler(success);
		NetPostMgr mgr = NetPostMgr.INSTANCE;
		StringBuilder sb = new StringBuilder();
		sb.append("data-service/comm-form/get-config?form_guid=").append(formGuid);
		mgr.execCloudInterface(sb.toString(), false, false, parser);
	}

	/**
	 * 加载需要及时处理的界面展示数据
	 */
	private void loadBaseDataItems() {
		// formView.addItems fills this list with the observables the view needs to complete; an
		// empty list means loading can finish at once.
		List<Observable<Object>> observableList = new ArrayList<Observable<Object>>();
		formView.addItems(observableList);
		subscribeUpdates(observableList);
	}

	/**
	 * 赋值已有值
	 */
	private void finishLoading() {
		// A fetched model takes precedence and baseValue is used only when model is null; the
		// dialog closes in both cases.
		if (model != null)
			formView.setFormValues(model);
		else if (baseValue != null)
			formView.setFormValues(baseValue);
		activity.closeWaitDialog();
	}

	private void subscribeUpdates(List<Observable<Object>> observableList) {
		if (observableList.isEmpty()) {
			finishLoading();
			return;
		}
		// mergeDelayError lets every source run to its end and reports an error only after all of
		// them have finished. One failed update does not cut the others short, and onComplete and
		// onError both end in finishLoading.
		Observable<Object> observable = Observable.mergeDelayError(observableList);
		// 监听合并操作完成是否成功
		observable.subscribe(new Observer<Object>() {
			@Override
			public void onComplete() {
				DebugLog.d(tag, "更新基础数据完毕");
				// Sources may finish off the main thread, so the view update is posted back to it.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishLoading();
					}
				});

			}

			@Override
			public void onError(Throwable throwable) {
				throwable.printStackTrace();
				DebugLog.e(tag, "更新数据时发生异常:" + throwable.getMessage());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishLoading();
					}
				});
			}

			@Override
			public void onNext(Object result) {
				if (result != null) {
					String threadId = Thread.currentThread().getId() + "";
					DebugLog.d(tag, result.toString() + " onNext, thread id = " + threadId);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
			}
		});
	}

	private void initData() {

		activity.showWaitDialog("加载界面中...");

		if (formInfo != null) {
			bindForm();
			return;
		}

		fetchFormConfig();

	}

	private void initUI() {
		View view = getView();
		if (view == null)
			return;
		formView = (ScrollFormView) view.findViewById(R.id.formView);
		FormLabelIconView submitBtn = view.findViewById(R.id.submitBtn);

		// Container and custom logic are copied into the view only here, so they must be assigned
		// before the activity is created.
		formView.setFormContainer(formContainer);
		formView.setCustomLogic(customLogic);

		submitBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				submit();
			}
		});
	}

	public void bindForm() {
		if (formInfo != null) {
			formView.setBaseValue(baseValue);
			formView.setData(formInfo);

			if (readOnly)
				formView.setReadOnly(true);

			// A null dataGuid means a new entry with no saved record to fetch, so loading goes
			// straight to the update step.
			if (dataGuid == null) {
				loadBaseDataItems();
				return;
			}
			fetchData();
		} else {
			// Without a config there is nothing to show, so the user is told and the activity goes
			// back.
			CommonTools.showErrorToast(activity, "界面加载异常");
			activity.back();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBusHelper.getInstance().register(this);

		activity = (AbstractBasicActivity) getActivity();
		NetPostMgr mgr = NetPostMgr.INSTANCE;
		deptId = mgr.getDeptId();
		initUI();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.form_fragment_common, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FormAssociatedEvent event) {
		if (formView != null)
			formView.onEvent(event);
	}

	public void submit() {

		try {
			// An exception during validation is treated like an invalid form: it is printed and
			// nothing is sent.
			boolean valid = formView.isFormValid();
			if (!valid)
				return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		activity.showWaitDialog("提交数据中...");
		final NetResultParser parser = new NetResultParser(activity);
		SuccessCallback success = new SuccessCallback() {
			@Override
			public void doWhenSucc(String respContent) {
				CommonTools.showLongToast(activity, "上报成功");
				formView.clearItems();
				formView.refreshForm();
			}
		};
		parser.setSuccHandler(success);
		JSONObject dataJSON = new JSONObject();

		// 原来的业务主键
		if (baseValue != null) {
			// The old business guid is copied as biz_guid only when it is non-empty; otherwise the
			// key is left out of data_json.
			String oldBizGuid = baseValue.getString(CommonFormActivity.bizGuidKey);
			if (!TextUtils.isEmpty(oldBizGuid))
				dataJSON.put("biz_guid", oldBizGuid);
		}

		ArrayList<File> attachments = new ArrayList<File>();
		// The view writes field values into dataJSON and adds picked files to attachments, and
		// both are posted together to the insert endpoint.
		formView.fillValues(dataJSON, attachments);

		JSONObject requestBody = new JSONObject();
		NetPostMgr mgr = NetPostMgr.INSTANCE;
		requestBody.put("tenant_id", mgr.getTenantId());
		requestBody.put("user_guid", mgr.getUserId());
		requestBody.put("dept_guid", deptId);
		requestBody.put("form_guid", formGuid);
		requestBody.put("data_json", dataJSON);
		mgr.submitByFormBody(null, "data-service/comm-form/insert", requestBody, attachments, parser);
	}
}
