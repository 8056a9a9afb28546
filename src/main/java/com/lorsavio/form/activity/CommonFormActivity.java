/*
 * Hosts a data-entry form, either a blank one or one prefilled from a server record, and submits
 * it to the comm-form insert or update endpoint. The static launchers pack title, form source,
 * initial values and flags into Intent extras. onCreate reads them back and gets a FormInfo from
 * an ICreateForm, an asset JSON file, or the get-config endpoint. It then fetches the record when
 * a business id is given, and waits for the rows' base-data observables before filling values. The
 * wait dialog opened in initData stays up across these steps until refreshFormValues closes it.
 * The data and submit subscriptions are disposed in back and onDestroy, and sub-screen fragments
 * shown in frameView take priority on back and activity results.
 */
package com.lorsavio.form.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.form.R;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.ICreateForm;
import com.lorsavio.form.util.IFormCustomLogic;
import com.lorsavio.form.view.ScrollFormView;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.JsonUtils;

import callback.SuccessCallback;
import eventbus.EventBusHelper;
import app.form.field.FragmentCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.form.ButtonClickListener;
import app.form.FormTopBar;
import app.form.FormViewFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonFormActivity extends AbstractBasicActivity implements FragmentCallback {
    public String title;
    public String formGuid;
    public ScrollFormView formView;
    public FormInfo formInfo;
    public String dataGuid;
    public String deptId;
    /**
     * Record fetched from the server when a business id was given; refreshFormValues prefers it
     * over extraValue.
     */
    public JSONObject remoteModel;
    /**
     * Parsed from the EXTRA_VALUE string. It serves as base value, as fallback fill values, and as
     * the source of the bizGuidKey and modifyGuidKey entries read in submitToServer.
     */
    public JSONObject extraValue;
    /**
     * Captured in onSubscribe of the base-data merge so back and onDestroy can cancel a load still
     * in flight.
     */
    public Disposable dataSubscription;
    public Disposable submitSubscription;
    public boolean readOnly;
    /**
     * Kept until the form data has arrived, because restoreState must run after setData has built
     * the rows.
     */
    public Bundle savedState;
    /**
     * Non-null while a sub-screen fragment is shown; back then removes it instead of closing, and
     * activity results go to it instead of formView.
     */
    public Fragment currentFragment;
    public boolean h5Mode; // 表单是否是利用H5页面来实现的

    public IFormCustomLogic customLogic;

    /**
     * Keys shared by the launchers and onCreate, so a launcher and the reader must use the same
     * key.
     */
    public static String valueExtraKey = "EXTRA_VALUE";
    public static String businessIdExtraKey = "EXTRA_BUSINESSID";
    public static String readOnlyExtraKey = "EXTRA_READONLY"; // 本地渲染如果为只读, 不展现提交按钮
    /**
     * Not an Intent key: looked up inside extraValue when building the submit payload.
     */
    public static String bizGuidKey = "{VALUEKEY_BIZGUID}"; // 业务id
    public static String modifyGuidKey = "{VALUEKEY_MODIFYGUID}"; // 顾名思义, 当前修改后的数据保存什么guid
    public static String submitTypeExtraKey = "EXTRA_SUBMITTYPE"; // true if insert/ false if update
    public static String h5FormExtraKey = "EXTRA_H5FORM";








    /**
     * Opens an asset-configured form for a new record with no initial values and no result
     * expected.
     */
    public static void launchForm(Activity activity, String title, String param, String extra) {
        launchFormWithValue(activity, title, param, extra, null);
    }

    /**
     * 通过本地配置文件加载的表单界面, 用于新建
     * @param title 标题
     */
    public static void launchFormWithValue(Activity activity, String title, String param, String extra, JSONObject valueData) {
        launchFormForResult(activity, title, param, extra, valueData, null);
    }

    /**
     * A null requestCode means a plain startActivity, so the caller gets no onActivityResult.
     */
    public static void launchFormForResult(Activity activity, String title, String param, String extra, JSONObject valueData, Integer requestCode) {
        launchDataFormSimple(activity, title, param, extra, valueData, true, requestCode);
    }


    /**
     * Fills the remaining launchDataForm options with no business id, editable, no custom logic
     * and native (non-H5) mode.
     */
    public static void launchDataFormSimple(Activity activity, String title, String param, String extra, JSONObject valueData, boolean submitType, Integer requestCode) {
        launchDataForm(activity, title, param, extra, valueData, null, false, submitType, requestCode, null, false);
    }

    /**
     * 通过本地配置文件加载的表单界面
     * @param title 标题
     * @param valueData 原始数据
     * @param businessId 业务id
     */
    public static void launchDataForm(Activity activity, String title, String param, String extra, JSONObject valueData, String businessId, boolean readOnly, boolean submitType, Integer requestCode, IFormCustomLogic customLogic, boolean h5Form) {
        Intent intent = new Intent(activity, CommonFormActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", param);
        // Type 2 makes onCreate treat EXTRA_DATA as an asset path and parse it as FormInfo.
        intent.putExtra("EXTRA_TYPE", 2);
        intent.putExtra("EXTRA_DATA", extra);
        if (valueData != null) {
            // Values travel as a JSON string and are parsed back with JSON.parseObject in
            // onCreate.
            intent.putExtra(valueExtraKey, valueData.toJSONString());
        }
        intent.putExtra(businessIdExtraKey, businessId);
        intent.putExtra(readOnlyExtraKey, readOnly);
        intent.putExtra(submitTypeExtraKey, submitType);
        if (customLogic != null) {
            // Read back in initUI with getSerializableExtra and cast to IFormCustomLogic.
            intent.putExtra("EXTRA_CUSTOMLOGIC", customLogic);
        }
        intent.putExtra(h5FormExtraKey, h5Form);
        if(requestCode == null){
            activity.startActivity(intent);
        }else{
            activity.startActivityForResult(intent, requestCode);
        }
    }



    /**
     * Opens a server-configured form by guid as a new record, expecting no result.
     */
    public static void openForm(Activity activity, String title, String formGuid) {
        openFormForResult(activity, title, formGuid, null, null);
    }

    public static void openFormWithValue(Activity activity, String title, String formGuid, JSONObject extraValue) {
        openFormForResult(activity, title, formGuid, extraValue, null);
    }
    public static void openFormForResult(Activity activity, String title, String formGuid, JSONObject extraValue, Integer requestCode) {
        // Defaults are no business id, editable, insert submission, no custom logic and native
        // mode.
        openFormFull(activity, title, formGuid, extraValue, requestCode, null, false, true, null, false);
    }


    /**
     *
     * @param title 标题
     * @param formGuid 表单guid
     * @param extraValue 表单数据
     * @param businessId 业务id
     * @param readOnly 是否只读
     * @param customLogic 特定的表单业务逻辑实现
     * @param h5Form 是否是H5表单
     */
    public static void openFormFull(Activity activity, String title, String formGuid, JSONObject extraValue, Integer requestCode,
                                    String businessId, boolean readOnly, boolean submitType, IFormCustomLogic customLogic, boolean h5Form) {
        Intent intent = new Intent(activity, CommonFormActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", formGuid);
        // Type 3 matches neither creation branch in onCreate, so formInfo stays null and initData
        // fetches the config for this guid.
        intent.putExtra("EXTRA_TYPE", 3);
        if (extraValue != null) {
            intent.putExtra(valueExtraKey, extraValue.toJSONString());
        }
        intent.putExtra(businessIdExtraKey, businessId);
        intent.putExtra(readOnlyExtraKey, readOnly);
        intent.putExtra(submitTypeExtraKey, submitType);
        if (customLogic != null) {
            intent.putExtra("EXTRA_CUSTOMLOGIC", customLogic);
        }
        intent.putExtra(h5FormExtraKey, h5Form);
        if(requestCode == null){
            activity.startActivity(intent);
        }else{
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Lets the caller choose insert (true) or update (false) for a server-configured form.
     */
    public static void openFormWithSubmitType(Activity activity, String title, String formGuid, JSONObject extraValue, boolean submitType, Integer requestCode) {
        openFormFull(activity, title, formGuid, extraValue, requestCode, null, false, submitType, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUI, which looks up containerLayout, formView and submitBtn in this
        // layout.
        initContentView();
        try {
            // Paired with unregister in onDestroy so FormAssociatedEvent reaches this instance
            // only while it lives.
            EventBusHelper.getDefault().register(this);
            savedState = savedInstanceState;
            title = getIntent().getStringExtra("EXTRA_TITLE");
            formGuid = getIntent().getStringExtra("param");
            dataGuid = getIntent().getStringExtra(businessIdExtraKey);
            readOnly = getIntent().getBooleanExtra(readOnlyExtraKey, false);
            h5Mode = getIntent().getBooleanExtra(h5FormExtraKey, false);
            deptId = NetPostMgr.INSTANCE.getDeptId();
            String extraValueData = getIntent().getStringExtra(valueExtraKey);
            if (!TextUtils.isEmpty(extraValueData)) {
                extraValue =  JSON.parseObject(extraValueData);
            }

            // 1: 由ICreateForm创建表单, 2: 读取本地配置文件, 其他: 从服务端获取配置
            int type = getIntent().getIntExtra("EXTRA_TYPE", 1);
            if (type == 1) {
                // A missing creator leaves formInfo null, which sends initData to fetchFormConfig.
                ICreateForm createForm = (ICreateForm) getIntent().getSerializableExtra("EXTRA_DATA");
                if (createForm != null) {
                    formInfo = createForm.createForm();
                }
            } else if (type == 2) {
                String assetsPath = getIntent().getStringExtra("EXTRA_DATA");
                // If the asset can't be read, formInfo stays null and the config is fetched from
                // the server using the param extra as form guid.
                String formJson = FileUtils.readAssetFile(this, assetsPath);
                if (formJson != null) {
                    formInfo =  JSON.parseObject(formJson, FormInfo.class);
                }
            }

            // initUI must precede initData, because onFormDataLoaded and the fetch callbacks use
            // formView.
            initUI();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            alertError("界面加载异常");
            back();
        }
    }

    /**
     * Hook called by submitToServer after tenant, user, dept, form guid and data_json are set. It
     * runs before the modify guid and access token are added, and both arguments can be changed in
     * place.
     */
    public void fillSubmitParams(JSONObject submitParam, JSONObject submitData){

    }

    /**
     * Returning a non-empty token appends it as the access parameter to every request this class
     * makes; null adds nothing.
     */
    public String getAccessToken(){
        return null;
    }

    public void initContentView() {
        setContentView(R.layout.form_activity_common);
    }

    /**
     * The dialog opened here stays through the network steps because their parsers keep it;
     * refreshFormValues, or the submit error path, closes it.
     */
    private void initData() {
        showWaitDialog("加载界面中...");
        if (formInfo != null) {
            onFormDataLoaded();
        } else {
            fetchFormConfig();
        }
    }

    /**
     * Base value is set before setData, and restoreState after it, so rows are built before saved
     * state is applied.
     */
    private void onFormDataLoaded() {
        if (formInfo != null) {
            formView.setBaseValue(extraValue);
            formView.setData(formInfo);

            formView.restoreState(savedState);
            if(readOnly) {
                formView.setReadOnly(true);
            }
            // No business id means a new record, so only row base data is loaded; otherwise the
            // existing record is fetched first.
            if (dataGuid == null) {
                loadFormRows();
            } else {
                loadFormData();
            }

        } else {
            alertError("界面加载异常");
            back();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        formView.saveState(bundle);
    }

    /**
     * Chooses the fetch endpoint from the EXTRA_H5FORM flag; both paths end in loadFormRows.
     */
    public void loadFormData() {
        if (h5Mode) {
            fetchH5Form();
        } else {
            fetchCommForm();
        }
    }

    /**
     * Uses only the "model" object of the response as the record.
     */
    public void fetchH5Form() {
        NetResultParser parser = new NetResultParser(this);
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {

            @Override
            public void doWhenSucc(String json) {
                com.alibaba.fastjson.JSONObject jsonObject =  JSON.parseObject(json);
                remoteModel = jsonObject.getJSONObject("model");
                formView.setBaseValue(remoteModel);
                loadFormRows();
            }
        });
        String url = "data-service/h5-form/biz/fetch?form_guid=" + formGuid + "&data_guid=" + dataGuid;
        String accessToken = getAccessToken();
        if(!TextUtils.isEmpty(accessToken)){
            url = url+"&access="+accessToken;
        }
        NetPostMgr.INSTANCE.execCloudInterface(url, false, false,  parser );
    }

    /**
     * Uses the whole response object as the record, queried by tenant, form, user, dept and data
     * guid.
     */
    public void fetchCommForm() {
        NetResultParser parser = new NetResultParser(this);
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                remoteModel =  JSON.parseObject(json);
                formView.setBaseValue(remoteModel);
                loadFormRows();
            }
        });
        NetPostMgr netPostMgr = NetPostMgr.INSTANCE;
        String url = "data-service/comm-form/fetch?tenant_id=" + netPostMgr.getTenantId() +
                "&form_guid=" + formGuid + "&user_guid=" + netPostMgr.getUserId() +
                "&dept_guid=" + deptId + "&guid=" + dataGuid;
        String accessToken = getAccessToken();
        if(!TextUtils.isEmpty(accessToken)){
            url = url+"&access="+accessToken;
        }
        netPostMgr.execCloudInterface(url, true,false, parser);
    }

    public void initUI() {
        ViewGroup containerLayout = (ViewGroup) findViewById(R.id.containerLayout);
        formView = (ScrollFormView) findViewById(R.id.formView);
        View submitBtn = findViewById(R.id.submitBtn);

        // The bar is inserted at index 0 only when the factory returns a FormTopBar; any other
        // view is discarded.
        View topBar = FormViewFactory.createTopBar(this);
        if(topBar instanceof FormTopBar) {
            initTopBar((FormTopBar) topBar);
            containerLayout.addView(topBar, 0);
        }

        customLogic = (IFormCustomLogic) getIntent().getSerializableExtra("EXTRA_CUSTOMLOGIC");
        formView.setCustomLogic(customLogic);
        formView.setFormContainer(this);
        // Read-only forms hide the submit button. NoDoubleClickListener is used on the editable
        // path so repeated taps don't start a second submit.
        if(!readOnly) {
            submitBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    submitForm();
                }
            });
        } else {
            submitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a FormInfo from the response's "items" list and "rules" object. An empty response
     * leaves formInfo null, and onFormDataLoaded then reports an error and closes.
     */
    public void fetchFormConfig() {
        NetResultParser parser = new NetResultParser(this);
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                if (!TextUtils.isEmpty(json)) {
                    com.alibaba.fastjson.JSONObject jsonObject =  JSON.parseObject(json);
                    String items = jsonObject.getString("items");
                    List rows =  JsonUtils.parseJsonObjectList(items);
                    formInfo = new FormInfo();
                    formInfo.setRows(rows);
                    JSONObject rules = jsonObject.getJSONObject("rules");
                    formInfo.setRules(rules);
                }
                onFormDataLoaded();
            }
        });
        String url = "data-service/comm-form/get-config?form_guid=" + formGuid;
        String accessToken = getAccessToken();
        if(!TextUtils.isEmpty(accessToken)){
            url = url+"&access="+accessToken;
        }
        NetPostMgr.INSTANCE.execCloudInterface(url, false, false, parser);
    }

    /**
     * formView.addItems builds the rows and adds to the list any observables that must finish
     * before values are filled; updateBaseDataRows waits for them.
     */
    public final void loadFormRows() {
        List<Observable<?>> observables = new ArrayList<>();
        formView.addItems(observables);
        updateBaseDataRows(observables);
    }

    /**
     * remoteModel wins over extraValue. The dialog is closed even if neither is set, so a new
     * blank form still becomes usable.
     */
    public final void refreshFormValues() {
        if (remoteModel != null) {
            formView.setFormValues(remoteModel);
        } else if (extraValue != null) {
            formView.setFormValues(extraValue);
        }
        closeWaitDialog();
    }

    /**
     * An empty list fills values at once. Otherwise mergeDelayError lets every source finish
     * before one terminal call. If three sources run and one fails, the other two still complete,
     * then onError fires once and the values are still filled.
     */
    public final void updateBaseDataRows(List<Observable<?>> observables) {
        if (observables.isEmpty()) {
            refreshFormValues();
        } else {
            Observable.mergeDelayError(observables)
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onError(@NonNull final Throwable e) {
                            e.printStackTrace();
                            DebugLog.error("CommonFormActivity", "更新数据时发生异常:" + e.getMessage());
                            // The error may arrive off the main thread, so the view update is
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshFormValues();
                                }
                            });
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            dataSubscription = d;
                        }

                        @Override
                        public void onNext(@NonNull Object obj) {
                            DebugLog.debug("CommonFormActivity", obj.toString() + " onNext, thread id = " + Thread.currentThread().getId());

                        }

                        @Override
                        public void onComplete() {
                            DebugLog.debug("CommonFormActivity", "更新基础数据完毕");
                            // Posted to the UI thread for the same reason as in onError, since the
                            // sources may complete on another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshFormValues();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * The left button closes through back, so an open fragment is removed first; the right button
     * does nothing.
     */
    public void initTopBar(FormTopBar topBar) {
        topBar.setTitle(title);
        topBar.setFormTopBarClickListener(new ButtonClickListener() {

            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    /**
     * An open fragment only gets removed here. The screen closes, after cancelling pending loads
     * and submits and clearing form items, only when no fragment is shown.
     */
    @Override
    public void back() {
        if (currentFragment != null) {
            onFragmentAttached(currentFragment);
        } else {
            if (dataSubscription != null && !dataSubscription.isDisposed()) {
                dataSubscription.dispose();
            }
            if (submitSubscription != null && !submitSubscription.isDisposed()) {
                submitSubscription.dispose();
            }
            if (formView != null) {
                formView.clearItems();
            }
            super.back();
        }
    }

    /**
     * Disposes subscriptions again in case the activity is destroyed without passing through back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataSubscription != null && !dataSubscription.isDisposed()) {
            dataSubscription.dispose();
        }
        if (submitSubscription != null && !submitSubscription.isDisposed()) {
            submitSubscription.dispose();
        }
        if (formView != null) {
            formView.onDestroy();
        }
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread and forwarded to formView so that related fields can react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FormAssociatedEvent event) {
        if (formView != null) {
            formView.onEvent(event);
        }
    }

    /**
     * Validates first, and an exception during validation counts as invalid. It then runs the
     * observables formView.setItems collects, and posts only after all of them complete.
     */
    public void submitForm() {
        try {
            if (!formView.isFormValid()) {
                return;
            }
        }catch (Exception e){e.printStackTrace();return;}

        showWaitDialog("提交数据中...");
        List<Observable<?>> observables = new ArrayList<>();
        formView.setItems(observables);
        if (observables.isEmpty()) {
            submitToServer();
        } else {
            // 使用mergeDelayError, 某个任务出错时不影响其余任务执行完毕
            Observable.mergeDelayError(observables)
                    .subscribe(new Observer<Object>() {
                        // Any failed task stops submission; the message is shown and the dialog
                        // closed so the user can retry.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            DebugLog.debug("CommonFormActivity", e.getMessage());
                            alertError(e.getMessage());
                            closeWaitDialog();
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            submitSubscription = d;
                        }

                        @Override
                        public void onNext(@NonNull Object obj) {
                        }

                        @Override
                        public void onComplete() {
                            DebugLog.debug("CommonFormActivity", "准备提交数据");
                            submitToServer();
                        }
                    });
        }
    }

    /**
     * Builds a payload of tenant, user, dept and form guid with data_json holding the field
     * values, plus collected files. It posts to the insert or update endpoint.
     */
    public void submitToServer() {
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                onSubmitSucceeded();
            }
        });
        JSONObject valueJson = new JSONObject();
        if (extraValue != null) {
            // biz_guid is put before fillValues, so the form's own values are written after it.
            String bizGuid = extraValue.getString(bizGuidKey);
            if (!TextUtils.isEmpty(bizGuid)) {
                valueJson.put("biz_guid", bizGuid);
            }
        }
        ArrayList<File> files = new ArrayList<>();
        formView.fillValues(valueJson, files);
        JSONObject jsonObject = new JSONObject();
        NetPostMgr netPostMgr = NetPostMgr.INSTANCE;
        jsonObject.put("tenant_id", netPostMgr.getTenantId());
        jsonObject.put("user_guid", netPostMgr.getUserId());
        jsonObject.put("dept_guid", deptId);
        jsonObject.put("form_guid", formGuid);
        // The valueJson object itself is stored, so the guid added below still ends up inside
        // data_json. For example, extraValue
        // {"{VALUEKEY_BIZGUID}":"b1","{VALUEKEY_MODIFYGUID}":"m1"} yields data_json with biz_guid
        // b1 and guid m1.
        jsonObject.put("data_json", valueJson);
        fillSubmitParams(jsonObject, valueJson);
        if (extraValue != null) {
            String bizGuid = extraValue.getString(modifyGuidKey);
            if (!TextUtils.isEmpty(bizGuid)) {
                valueJson.put("guid", bizGuid);
            }
        }

        String accessToken = getAccessToken();
        if(!TextUtils.isEmpty(accessToken)){
            jsonObject.put("access", accessToken);
        }

        // Defaults to insert when the extra is absent; every shown launcher sets it explicitly.
        boolean submitType = getIntent().getBooleanExtra(submitTypeExtraKey, true);
        netPostMgr.submitByFormBody(null, "data-service/comm-form/" + (submitType ? "insert" :"update"), jsonObject, files, parser);

    }

    /**
     * RESULT_OK is set before back so callers launched with a request code see the success.
     */
    public void onSubmitSucceeded() {
        alertSucc("上报成功");
        setResult(Activity.RESULT_OK);
        back();
    }

    /**
     * Shows the given fragment in frameView and records it, despite the name. back and
     * onActivityResult then target it.
     */
    @Override
    public void onFragmentDetached(Fragment fragment) {
        currentFragment = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameView, fragment);
        ft.commit();
    }

    /**
     * Removes the fragment and clears currentFragment, so the next back closes the activity.
     */
    @Override
    public void onFragmentAttached(Fragment fragment) {
        currentFragment = null;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        formView.onPause();
    }

    @Override
    public void onResume() {
        // Forwards the resume to form rows, mirroring onPause.
        super.onResume();
        formView.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        } else if (formView != null) {
            formView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
