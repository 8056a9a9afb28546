/*
 * Shows a read-only form whose layout and values both come from the cloud data service. initData
 * either renders a FormInfo supplied beforehand or fetches its config first; renderForm binds it
 * and calls fetchFormData, whose reply becomes baseValue; loadBaseData then runs the form view's
 * base-data sources, and subscribeBaseData finally loads baseValue into the form and closes the
 * wait dialog. The setters must be called before initUI and initData, and initUI must run before
 * initData because every step uses formView.
 */
package com.lorsavio.workflow.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.ICreateForm;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.workflow.R;

import app.page.PageFragment;
import app.form.field.FragmentCallback;
import callback.SuccessCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WFDFormFragment extends PageFragment {

    public FormModuleView formView;

    public NestedScrollView scrollView;
    public FormInfo formInfo;
    public JSONObject baseValue;
    public FragmentCallback formContainer;
    public String formGuid;

    /**
     * Requests the saved values for this form instance, identified by tenant, form guid, user, the
     * department guid stored through DbEditor, and the inherited category as guid; the parser
     * keeps the wait dialog, which subscribeBaseData closes at the end of the chain.
     */
    private void fetchFormData() {
        NetResultParser parser = new NetResultParser(activity);
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String successResult) {
                baseValue = JSON.parseObject(successResult);
                if(baseValue != null) {
                    // The category is stored in the values under the business-id key so fields
                    // reading that key see the record shown; a reply that parsed to null skips
                    // this.
                    baseValue.put("{VALUEKEY_BUSINESSID}", category);
                }
                formView.setBaseValue(baseValue);
                loadBaseData();
            }
        });
        String deptGuid = DbEditor.INSTANCE.getString("deptGuid", "");
        String url = "data-service/comm-form/fetch?" +
                "tenant_id=" + BaseApplication.getTenantId() +
                "&form_guid=" + formGuid +
                "&user_guid=" + BaseApplication.getUserGuid() +
                "&dept_guid=" + deptGuid +
                "&guid=" + category;
        NetWorkMgr.INSTANCE.execCloudInterface(url, true, parser);
    }

    /**
     * Loads the layout for formGuid, with items becoming the FormInfo rows and rules its rules. An
     * empty reply leaves formInfo null, since this path runs only when none was preset, and
     * renderForm then shows its error.
     */
    private void fetchFormConfig() {
        activity.showWaitDialog("加载界面中...");
        NetResultParser parser = new NetResultParser(activity);
        parser.setKeepWaitDialog(true);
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
        String url = "data-service/comm-form/get-config?form_guid=" + formGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);
    }

    /**
     * Binds the form read-only and attaches the optional scroll view before requesting values, so
     * fetchFormData never runs for a form that failed to load; a null formInfo closes the dialog,
     * alerts and leaves the page.
     */
    private void renderForm() {
        if(formInfo != null) {
            formView.bindWithReadOnly(formInfo, false, null, true);
        } else {
            activity.closeWaitDialog();
            activity.alertError("界面加载异常");
            activity.back();
            return;
        }

        if(scrollView != null) {
            formView.setScrollView(scrollView);
        }

        fetchFormData();
    }

    private void loadBaseData() {
        List<Observable> observables = new ArrayList<>();
        formView.collectBaseData(observables);
        subscribeBaseData(observables);
    }

    /**
     * An empty list loads baseValue at once. Otherwise mergeDelayError subscribes to all sources
     * and holds any error until every source has ended, so one failing source does not cut the
     * others short; onError and onComplete both load the values and close the dialog, so the form
     * is shown either way.
     */
    private void subscribeBaseData(List observables) {
        if(observables.isEmpty()) {
            formView.loadValues(baseValue);
            activity.closeWaitDialog();
            return;
        }
        Observable.mergeDelayError(observables).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    DebugLog.debug("WFDFormFragment", o.toString() + " onNext, thread id = " + Thread.currentThread().getId());
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                DebugLog.error("WFDFormFragment", "更新数据时发生异常:" + t.getMessage());
                // Posted to the UI thread because the merged stream may end on a worker thread,
                // while the view and dialog must be touched on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        formView.loadValues(baseValue);
                        activity.closeWaitDialog();
                    }
                });
            }
            @Override
            public void onComplete() {
                DebugLog.debug("WFDFormFragment", "更新基础数据完毕");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        formView.loadValues(baseValue);
                        activity.closeWaitDialog();
                    }
                });
            }
        });
    }

    /**
     * None of these PageFragment hooks are supplied: each returns null, and isEnabled is always
     * false.
     */
    @Override
    public String getBadgeText() {
        return null;
    }

    @Override
    public List getItems() {
        return null;
    }

    @Override
    public String getHeaderText() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public JSONObject getExtraData() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Parses an asset file into formInfo so initData renders it instead of fetching config; it
     * needs activity set, must run before initData, and a null read leaves formInfo unchanged.
     */
    public void loadFormInfoFromFile(String filePath) {
        String formInfoStr = FileUtils.readAssetFile(activity, filePath);
        if(formInfoStr != null) {
            formInfo = JSON.parseObject(formInfoStr, FormInfo.class);
        }
    }

    public void setFormGuid(String formGuid) {
        this.formGuid = formGuid;
    }

    /**
     * Stored only; it reaches the form view in initUI, so it must be set before that.
     */
    public void setFormContainer2(FragmentCallback formContainer) {
        this.formContainer = formContainer;
    }

    /**
     * A null creator leaves formInfo unchanged; otherwise the created form replaces it and the
     * config request is skipped.
     */
    public void setFormCreator(ICreateForm creator) {
        if(creator != null) {
            this.formInfo = creator.createForm();
        }
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void initData() {
        if(formInfo != null) {
            activity.showWaitDialog("加载界面中...");
            renderForm();
        } else {
            fetchFormConfig();
        }
    }

    @Override
    public void initUI() {
        formView = getView().findViewById(R.id.formView);
        formView.setFormContainer(formContainer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        formView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_formview2;
    }


}
