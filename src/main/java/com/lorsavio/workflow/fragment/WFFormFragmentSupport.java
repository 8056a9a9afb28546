/*
 * Holds the state and loading steps shared by WFFormFragment and WFFormDialogFragment. Hosts first
 * pass in activity, values, guid and an optional FormInfo through the setters, then call
 * initFormView with the root view, then loadForm, which renders a preset FormInfo or fetches its
 * config first. renderForm binds the form with the caller's baseValue and runs the form view's
 * base-data sources before loading values. collectFormValues, isFormIncomplete and
 * onFormActivityResult use formView directly, so they need initFormView first, while onEvent skips
 * events until then.
 */
package com.lorsavio.workflow.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.ICreateForm;
import com.lorsavio.form.util.IFormCustomLogic;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.workflow.R;

import app.form.field.FragmentCallback;
import callback.SuccessCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WFFormFragmentSupport {

    public BaseActivity activity;
    public FormModuleView formView;
    public JSONObject baseValue;
    public FragmentCallback formContainer;
    public NestedScrollView scrollView;

    public String formGuid;
    public FormInfo formInfo;
    public IFormCustomLogic customLogic;
    /**
     * Filled by collectFormValues; null until it first runs.
     */
    public List dataItems;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setBaseValue(JSONObject baseValue) {
        this.baseValue = baseValue;
    }

    public void setCustomLogic2(IFormCustomLogic customLogic) {
        this.customLogic = customLogic;
    }

    public void setFormGuid(String formGuid) {
        this.formGuid = formGuid;
    }

    public void setFormContainer(FragmentCallback formContainer) {
        this.formContainer = formContainer;
    }

    public void setFormCreator(ICreateForm creator) {
        if(creator != null) {
            this.formInfo = creator.createForm();
        }
    }

    public void setFormInfo(FormInfo formInfo) {
        this.formInfo = formInfo;
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public int getLayoutId() {
        return R.layout.fragment_common_formview2;
    }

    /**
     * customLogic and formContainer are read here, so their setters must run before this.
     */
    public void initFormView(View rootView) {
        // init formview
        formView = rootView.findViewById(R.id.formView);
        formView.setCustomLogic(customLogic);
        formView.setFormContainer(formContainer);
    }

    public String getBizCaption() {
        if(baseValue == null) {
            return null;
        }
        return baseValue.getString("{VALUEKEY_BIZCAPTION}");
    }

    /**
     * Prefers the form-guid entry in baseValue: for example an entry of A1 gives A1, while a
     * missing or empty entry, or no baseValue at all, falls back to the setter's value.
     */
    public String getFormGuid() {
        if(baseValue == null) {
            return formGuid;
        }
        String form_guid = baseValue.getString("{VALUEKEY_FORMGUID}");
        if(TextUtils.isEmpty(form_guid)) {
            return this.formGuid;
        }
        return form_guid;
    }

    public List getDataItems() {
        return dataItems;
    }

    /**
     * Each call starts a fresh payload and list and lets the form view fill both, replacing
     * dataItems.
     */
    public JSONObject collectFormValues() {
        JSONObject payload = new JSONObject();
        dataItems = new ArrayList();
        formView.collectSubmitData(payload, dataItems);
        return payload;
    }

    public void onEvent(FormAssociatedEvent event) {
        if (formView != null) {
            formView.onEvent(event);
        }
    }

    /**
     * Inverts validate2, so true means the form failed validation; an exception is printed and
     * reported as false, the same answer as a valid form.
     */
    public boolean isFormIncomplete() {
        boolean verified = false;
        try {
            verified = formView.validate2();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !verified;
    }

    public void loadForm() {
        if(formInfo != null) {
            renderForm();
        } else {
            fetchFormConfig();
        }
    }

    /**
     * Uses getFormGuid, so a guid inside baseValue overrides the set one. An empty reply leaves
     * formInfo null, since this runs only when none was preset, and renderForm then shows its
     * error.
     */
    public final void fetchFormConfig() {
        activity.showWaitDialog("加载界面中...");
        NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String successResult) {
                if(!TextUtils.isEmpty(successResult)) {
                    JSONObject result = JSON.parseObject(successResult);
                    List rows = JsonUtils.parseJsonObjectList(result.getString("items"));
                    formInfo = new FormInfo();
                    formInfo.setRows(rows);
                    formInfo.setRules(result.getJSONObject("rules"));
                }
                renderForm();
            }
        });
        String url = "data-service/comm-form/get-config?form_guid=" + getFormGuid();
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);
    }

    /**
     * Without a FormInfo it alerts and leaves the page. Unlike WFDFormFragment it uses bind rather
     * than bindWithReadOnly, works with the caller's baseValue and requests no values from the
     * service.
     */
    public final void renderForm() {
        if(formInfo == null) {
            activity.alertError("界面加载异常");
            activity.back();
            return;
        }

        formView.setBaseValue(baseValue);
        formView.bind(formInfo, false, null);

        if(scrollView != null) {
            formView.setScrollView(scrollView);
        }

        List<Observable> observables = new ArrayList<>();
        formView.collectBaseData(observables);
        subscribeBaseData(observables);
    }

    public void onFormActivityResult(int requestCode, int resultCode, Intent data) {
        formView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With no sources it loads baseValue, if any, and opens no dialog. Otherwise it shows the wait
     * dialog and merges the sources with mergeDelayError, so every source runs to its end and one
     * onError or onComplete follows; both load baseValue when present and close the dialog.
     */
    public final void subscribeBaseData(List observables) {
        if(observables.isEmpty()) {
            if (baseValue != null) {
                formView.loadValues(baseValue);
            }
            return;
        } else {
            activity.showWaitDialog("加载界面中...");
        }
        Observable.mergeDelayError(observables).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    DebugLog.debug("WFFormFragmentSupport", o.toString() + " onNext, thread id = " + Thread.currentThread().getId());
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                DebugLog.error("WFFormFragmentSupport", "更新数据时发生异常:" + t.getMessage());
                // Posted to the UI thread since the merged stream may finish on a worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseValue != null) {
                            formView.loadValues(baseValue);
                        }
                        activity.closeWaitDialog();
                    }
                });
            }
            @Override
            public void onComplete() {
                DebugLog.debug("WFFormFragmentSupport", "更新基础数据完毕");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseValue != null) {
                            formView.loadValues(baseValue);
                        }
                        activity.closeWaitDialog();
                    }
                });
            }
        });
    }

}
