/*
 * Shows a record someone has already reported as a read-only form, so a reviewer can pass or
 * reject it with a remark. onCreate reads the form guid and a JSON extra from the intent. The form
 * layout comes either from an asset file (type 2) or from the server through loadConfig. Once
 * formInfo is set, showForm binds it read-only and loadData fetches the stored values, reporter
 * and time. submitResult posts check_status 1 (pass) or 2 (reject), the remark and act_detail_guid
 * to the insert endpoint, then sets RESULT_OK and closes.
 */
package com.lorsavio.brivolio.project.tpm2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.List;

public class TpmActivityExecVerifyActivity extends BaseActivity {
    //问卷
    public FormModuleView formView;

    public FormTextView operatorView;
    public FormTextView dateView;

    //备注
    public RemarkView remarkView;

    public FormInfo formInfo;

    /**
     * Taken from the "param" extra; loadConfig uses it to request the layout, and loadData's fetch
     * URL uses it too.
     */
    public String formGuid;

    /**
     * Parsed from the valueExtraKey extra. It supplies businessId for the fetch and
     * act_detail_guid for the submission. It stays null when the extra is empty, and then both
     * callers use a null guid.
     */
    public JSONObject extraData;

    /**
     * Fetches the saved record whose guid is extraData's businessId and fills the reporter, the
     * formatted report time and every form field from the response object.
     */
    private void loadData() {
        NetResultParser dtPar = new NetResultParser(this);
        dtPar.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String content) {
                JSONObject obj = JSON.parseObject(content);
                operatorView.setContent(obj.getString("user_name"));
                // fastjson's getLongValue gives 0 when data_time is absent, so the date view then
                // shows the epoch start.
                long time = obj.getLongValue("data_time");
                String dateContent = DateUtil.formatDateTimeMillis(time);
                dateView.setContent(dateContent);

                formView.loadValues(obj);
            }
        });
        String guid = null;
        if (this.extraData != null) {
            guid = extraData.getString("businessId");
        }
        // Department guid stored in DbEditor, or an empty string if none was saved.
        String deptGuid = DbEditor.INSTANCE.getString("deptGuid", "");
        String url = "data-service/comm-form/fetch" +
                "?tenant_id=" + BaseApplication.getTenantId() +
                "&form_guid=" + formGuid +
                "&user_guid=" + BaseApplication.getUserGuid() +
                "&dept_guid=" + deptGuid +
                "&guid=" + guid;
        NetWorkMgr.INSTANCE.execCloudInterface(url, true, dtPar);
    }

    /**
     * Must run after formInfo has been set. If formInfo is still null (the asset could not be
     * read, or get-config returned empty content), the screen reports an error and closes instead
     * of binding.
     */
    private void showForm() {
        if (formInfo != null) {
            formView.bind(formInfo, false, null);
            formView.setReadOnly(true);
            loadData();
        } else {
            alertError("界面加载异常");
            back();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpm_activity_activityexec_verify_submit);

        // Any exception during setup, such as a malformed JSON extra, shows the load error and
        // leaves the screen.
        try {
            initUI();
            formGuid = getIntent().getStringExtra("param");
            String extra = getIntent().getStringExtra(CommonFormActivity.valueExtraKey);
            if (!TextUtils.isEmpty(extra)) {
                extraData = JSON.parseObject(extra);
            }
            // Defaults to 2 when the extra is missing. launch always passes 3, so screens opened
            // through it take the loadConfig path.
            int type = getIntent().getIntExtra("EXTRA_TYPE", 2);
            // type 2: the form config comes from EXTRA_DATA instead of the server
            if (type == 2) {
                String extraData = getIntent().getStringExtra("EXTRA_DATA");
                // EXTRA_DATA names an asset file here. A null read leaves formInfo null, which
                // showForm turns into the error path.
                String formJson = FileUtils.readAssetFile(this, extraData);
                if (formJson != null) {
                    formInfo = JSON.parseObject(formJson, FormInfo.class);
                }
                showWaitDialog("加载界面中...");
                showForm();
            } else {
                loadConfig(formGuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertError("界面加载异常");
            back();
        }
    }

    /**
     * Requests the form layout for formGuid and wraps its "items" array as the rows of a new
     * FormInfo. setKeepWaitDialog(true) is set on the parser before the response because showForm
     * goes on to issue loadData.
     */
    public final void loadConfig(String formGuid) {
        showWaitDialog("加载界面中...");
        NetResultParser dtPar = new NetResultParser(this);
        dtPar.setKeepWaitDialog(true);
        dtPar.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String content) {
                // On empty content formInfo is not replaced. On a first load it is still null, so
                // showForm reports the error.
                if (!TextUtils.isEmpty(content)) {
                    JSONObject obj = JSON.parseObject(content);
                    List items = JsonUtils.parseJsonObjectList(obj.getString("items"));
                    formInfo = new FormInfo();
                    formInfo.setRows(items);
                }
                showForm();
            }
        });
        String url = "data-service/comm-form/get-config?form_guid=" + formGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, dtPar);
    }

    /**
     * A remark is required before anything is sent. The status codes match the list screen's
     * reading: 1 is shown as qualified, 2 as not qualified, and 0 as still being verified.
     */
    public void submitResult(boolean pass) {
        if (remarkView.isContentEmpty()) {
            alertError("请输入审批意见！");
            return;
        }
        showWaitDialog("提交数据中...");
        NetResultParser resPar = new NetResultParser(this);
        resPar.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String content) {
                alertSucc("上报成功");
                setResult(RESULT_OK);
                back();
            }
        });
        JSONObject data_json = new JSONObject();
        if (pass) {
            data_json.put("check_status", 1);
        } else {
            data_json.put("check_status", 2);
        }
        String guid = null;
        if (this.extraData != null) {
            // Comes from the list screen, which puts the row's guid here.
            guid = extraData.getString("act_detail_guid");
        }
        data_json.put("act_detail_guid", guid);
        data_json.put("remark", remarkView.getContent());

        String deptGuid = DbEditor.INSTANCE.getString("deptGuid", "");
        JSONObject paramss = new JSONObject();
        paramss.put("tenant_id", BaseApplication.getTenantId());
        paramss.put("user_guid", BaseApplication.getUserGuid());                    //用户guid
        paramss.put("dept_guid", deptGuid);     //部门guid
        // The submission goes to this fixed form guid, not to the formGuid field used for loading.
        paramss.put("form_guid", "f5ebf75085b24c5aae8202ab0b525e5d");
        paramss.put("data_json", data_json);//数据

        String url = "data-service/comm-form/insert";
        NetWorkMgr.INSTANCE.submitByFormBody(null, url, paramss, null, resPar);
    }

    public void initUI() {
        TopBar topBar = findViewById(R.id.topBar);
        formView = findViewById(R.id.formView);
        operatorView = findViewById(R.id.empView);
        dateView = findViewById(R.id.dateView);
        remarkView = findViewById(R.id.remarkView);
        // The cancel button records a rejection (check_status 2) rather than just closing the
        // screen.
        final View cancelBtn = findViewById(R.id.cancelBtn);
        View submitBtn = findViewById(R.id.submitBtn);

        topBar.setTitle(title);

        operatorView.setLabel("上报人");
        operatorView.setDividerMargin(0);

        dateView.setLabel("上报时间");
        dateView.setDividerMargin(0);

        remarkView.setHint("请输入评论内容");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        // NoDoubleClickListener filters rapid repeat taps, so one tap produces one submission.
        cancelBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submitResult(false);
            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submitResult(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // formView is null when initUI failed before assigning it. Otherwise results are forwarded
        // so the form's own fields can handle them.
        if (formView != null) {
            formView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the verify screen with EXTRA_TYPE 3, so its layout is loaded from the server. A
     * non-null data object is passed as a JSON string under valueExtraKey.
     */
    public static void launch(Activity activity, String title, String formGuid, JSONObject data) {
        Intent intent = new Intent(activity, TpmActivityExecVerifyActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", formGuid);
        intent.putExtra("EXTRA_TYPE", 3);
        if (data != null) {
            intent.putExtra(CommonFormActivity.valueExtraKey, data.toJSONString());
        }
        activity.startActivity(intent);
    }
}
